@file:JvmName("ComposableCache")

package app.ui.pin

import androidx.compose.foundation.layout.size
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

/**
 * The PIN pad in a dialog. With a [configuredPin] it checks the typed PIN against it; without one it
 * asks for a new PIN twice. [onConfirm] gets the accepted PIN.
 */
@Composable
@JvmName("pinDialog")
fun PinDialog(
    configuredPin: String? = null,
    title: String = "Nhập mã PIN",
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    val error = remember { mutableStateOf<String?>(null) }
    val confirmStep = remember { mutableStateOf(false) }
    val first = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val message = when {
        configuredPin != null -> "Nhập PIN 4 số"
        confirmStep.value -> "Nhập lại PIN mới để xác nhận"
        else -> "Tạo PIN mới gồm 4 số"
    }
    Dialog(onDismissRequest = onDismiss) {
        PinDialogContent(
            title, message, if (confirmStep.value) confirm.value else first.value, error, configuredPin.orEmpty(),
            { onConfirm(it as String) }, confirmStep, confirm, first, onDismiss,
        ).invoke(currentComposer, 0)
    }
}

@Composable
@JvmName("pinKey")
fun PinKey(label: String, onClick: () -> Any?) {
    OutlinedButton(onClick = { onClick() }, modifier = Modifier.size(72.dp, 56.dp)) {
        Text(label, fontSize = 20.sp)
    }
}

/**
 * Adds [digit] to the PIN being typed. At four digits a check ([pinSource] set) compares it with
 * [pinSource]; otherwise the first entry moves on to the confirm [step], and the confirm entry must
 * match the first.
 */
@Suppress("UNCHECKED_CAST")
fun submitPin(
    onResult: Function1<Any?, Any?>,
    step: MutableState<*>,
    confirm: MutableState<*>,
    first: MutableState<*>,
    error: MutableState<*>,
    currentPin: String,
    pinSource: String,
    digit: String,
) {
    if (currentPin.length >= 4) return
    (error as MutableState<String?>).value = null
    val pin = currentPin + digit
    val confirming = step.value == true
    ((if (confirming) confirm else first) as MutableState<String>).value = pin
    if (pin.length < 4) return
    when {
        pinSource.isNotEmpty() && pin == pinSource -> onResult(pin)
        pinSource.isNotEmpty() -> {
            error.value = "PIN không đúng"
            (first as MutableState<String>).value = ""
        }
        !confirming -> (step as MutableState<Boolean>).value = true
        pin == first.value -> onResult(pin)
        else -> {
            error.value = "PIN không khớp, vui lòng nhập lại"
            (first as MutableState<String>).value = ""
            (confirm as MutableState<String>).value = ""
            (step as MutableState<Boolean>).value = false
        }
    }
}
