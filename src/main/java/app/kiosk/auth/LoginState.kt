package app.kiosk.auth

/** What the sign-in screen shows: the typed e-mail and password, progress, the error, and success. */
data class LoginState(
    val email: String,
    val password: String,
    val loading: Boolean,
    val error: String?,
    val signedIn: Boolean,
)
