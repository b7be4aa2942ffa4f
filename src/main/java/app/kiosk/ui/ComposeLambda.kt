/*
 * Shows the login button text, switching to an in-progress label while loading.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.kiosk.auth.LoginState

@Composable
fun RowScope.LoginButtonLabel(state: LoginState) {
    Text(if (state.loading) "Đang đăng nhập..." else "Đăng nhập")
}
