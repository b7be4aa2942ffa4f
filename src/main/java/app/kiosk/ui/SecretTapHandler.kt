package app.kiosk.ui

import androidx.compose.runtime.MutableState

/**
 * Callback bound to KioskScreen's handleSecretTap; sets the given state to true.
 */
private class SecretTapHandler(
    private val state: MutableState<Boolean?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // This sets the state to true whatever kind is; nothing here resets it.
        state.value = true
    }
}
