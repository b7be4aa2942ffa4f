/*
 * Renders a nullable message held in a MutableState, with kind choosing the form. Kind 0 shows a
 * TextButton only when the message contains "Lỗi", and its click runs a remembered
 * StateResetAction(state, 16). Every other kind shows the message as plain Text.
 */
package app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.kiosk.ui.StateResetAction

class SettingsErrorContent(
    private val state: MutableState<String?>,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (this.kind) {
            0 -> {
                // Both branches assert that the value is non-null, so composing this while the
                // state is null throws.
                val value = this.state.value!!
                if (value.contains("Lỗi")) {
                    // remember keeps the same action instance across recompositions.
                    val onClick = remember { StateResetAction(this.state, 16) as () -> Unit }
                    TextButton(
                        onClick = onClick,
                        content = { ToppingOptionComposables.lambdaMenuSwitch.invoke(this, currentComposer, 0) },
                    )
                }
            }
            else -> {
                Text(text = this.state.value!!)
            }
        }
    }
}
