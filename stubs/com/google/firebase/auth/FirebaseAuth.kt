// Stand-in for Firebase Authentication (firebase-auth is not served here): a plain e-mail and
// password sign-in over the accounts it holds. A wrong password or an unknown e-mail fails the
// task, as the real service does; state listeners hear of every sign-in and sign-out.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser internal constructor(val uid: String, val email: String)

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private class Account(val password: String, val user: FirebaseUser)

    private val accounts = mutableMapOf<String, Account>()
    private val listeners = mutableListOf<AuthStateListener>()

    var currentUser: FirebaseUser? = null
        private set

    /** Adds an account and signs it in; a taken e-mail fails. */
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        createUser(email, password, UUID.randomUUID().toString().replace("-", "").take(28))

    /**
     * Not in Firebase's API: fixes the uid, and unlike Firebase it checks neither e-mail format
     * nor password strength.
     */
    internal fun createUser(email: String, password: String, uid: String): Task<AuthResult> {
        synchronized(accounts) {
            if (email in accounts) {
                return Tasks.forException(FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "This e-mail address is already in use."))
            }
            accounts[email] = Account(password, FirebaseUser(uid, email))
        }
        return signInWithEmailAndPassword(email, password)
    }

    /**
     * The task is already complete on return, and listeners run on the calling thread, not on the
     * main thread as in Firebase.
     */
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = synchronized(accounts) { accounts[email] }
            ?: return Tasks.forException(FirebaseAuthException("ERROR_USER_NOT_FOUND", "No account exists for this e-mail address."))
        if (account.password != password) {
            return Tasks.forException(FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."))
        }
        currentUser = account.user
        notifyListeners()
        return Tasks.forResult(AuthResult(account.user))
    }

    fun signOut() {
        currentUser = null
        notifyListeners()
    }

    /** The listener hears the current state at once, then every change. */
    fun addAuthStateListener(listener: AuthStateListener) {
        synchronized(listeners) { listeners += listener }
        listener.onAuthStateChanged(this)
    }

    private fun notifyListeners() {
        synchronized(listeners) { listeners.toList() }.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
