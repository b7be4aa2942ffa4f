/*
 * Renders a PIN pad whose instance is itself a function of a Composer and change flags, so it can
 * be passed where such a function is expected. The pin string given to the constructor decides
 * which of four slots show a dot, and errorMessage adds a line of error text when it is set. Each
 * key gets a click object built from the callbacks and the shared MutableState holders, so presses
 * are handled by those objects rather than by this class. The class only reads pin as a fixed
 * value, so showing a different pin needs a new instance.
 */
package app.ui.pin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class PinPadContent(
    private val title: String,
    private val message: String,
    private val pin: String,
    private val errorMessage: MutableState<String?>,
    private val pinSource: String,
    private val onResult: (String) -> Unit,
    private val digitsState: MutableState<Boolean>,
    private val confirmState: MutableState<String>,
    private val cancelState: MutableState<String>,
    private val onCancel: () -> Unit
) : (Composer, Int) -> Unit {
    /**
     * The pad itself; invoke runs it with the caller's composer, so an instance is a composable lambda.
     */
    private val content: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(24.dp)
                .widthIn(min = 280.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(title, style = MaterialTheme.typography.titleLarge)
            Text(message, style = MaterialTheme.typography.bodyMedium)
            // One slot per PIN digit: filled dot for entered digits, dash otherwise
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // The slot count is fixed at four whatever the pin length, so for pin "12" indices
                // 0 and 1 show a dot and 2 and 3 a dash, and digits past the fourth are never
                // shown.
                repeat(4) { index ->
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .padding(2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            if (pin.length > index) "●" else "—",
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            // Reading value during composition makes the pad recompose when errorMessage changes,
            // and a null value leaves no error line at all.
            errorMessage.value?.let { error ->
                Text(
                    error,
                    color = MaterialTheme.colorScheme.error
                )
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each entry becomes one row of three keys once split on commas, so "4,5,6" yields
                // keys "4", "5" and "6".
                for (split in buildList { addAll(arrayOf("1,2,3", "4,5,6", "7,8,9")) }) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        for (value in split.split(",")) {
                            // The click object is rebuilt only when pin, pinSource, onResult or
                            // the key's value changes; the state holders are not keys because the
                            // same MutableState objects are passed on every composition.
                            val onClick = remember(pin, pinSource, onResult, value) {
                                // The wrapper casts its argument to String before calling
                                // onResult, so a non-String argument would throw
                                // ClassCastException.
                                PinStateAction({ onResult(it as String) }, digitsState, confirmState, cancelState, errorMessage, value, pin, pinSource)
                            }
                            PinKey(value, onClick)
                        }
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The object is keyed only on onCancel, so a new cancel callback replaces it
                    // while other changes reuse the first one.
                    val cancelClick = remember(onCancel) { DialogWindowSetup(onCancel, 1) }
                    PinKey("Hủy", cancelClick)
                    val zeroClick = remember(pin, pinSource, onResult) {
                        // Like the digit keys, this is rebuilt when pin, pinSource or onResult
                        // changes, so it always sees the current pin.
                        PinResetAction(pin, digitsState, confirmState, cancelState, pinSource, { onResult(it as String) }, errorMessage)
                    }
                    PinKey("0", zeroClick)
                    // With no keys this object is created once for this position in the
                    // composition and keeps the state holders it was first given.
                    val backspaceClick = remember {
                        PinSubmitAction(digitsState, confirmState, cancelState, errorMessage)
                    }
                    PinKey("⌫", backspaceClick)
                }
            }
        }
    }

    /**
     * The cast cannot be checked for a function type at runtime, so the warning is suppressed and
     * a mismatch would fail only when invoke runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
