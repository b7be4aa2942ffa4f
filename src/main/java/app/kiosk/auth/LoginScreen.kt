package app.kiosk.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.kiosk.glue.CallbackBinder
import app.kiosk.ui.ActionHandler
import app.kiosk.ui.LoginButtonLabel

/** Signs the tablet in to its restaurant; [onSignedIn] runs once the sign-in succeeds. */
@Composable
fun LoginScreen(onSignedIn: () -> Unit, vm: RestaurantLoginViewModel) {
    val state = vm.state
    LaunchedEffect(state.signedIn) {
        if (state.signedIn) onSignedIn()
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Đăng nhập nhà hàng", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = state.email,
            onValueChange = { CallbackBinder(8, vm)(it) },
            label = { Text("Email") },
            singleLine = true,
            modifier = Modifier.width(360.dp),
        )
        OutlinedTextField(
            value = state.password,
            onValueChange = { CallbackBinder(9, vm)(it) },
            label = { Text("Mật khẩu") },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            modifier = Modifier.width(360.dp),
        )
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(onClick = ActionHandler(vm, 3), enabled = !state.loading, modifier = Modifier.width(360.dp)) {
            LoginButtonLabel(state)
        }
    }
}
