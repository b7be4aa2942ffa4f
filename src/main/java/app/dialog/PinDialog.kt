@file:JvmName("PinDialogKt")

package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/** Compose's Dialog, as the PIN dialog's compiled class calls it. */
@Composable
fun showPinDialog(onDismissRequest: () -> Unit, properties: DialogProperties, content: @Composable () -> Any?) =
    Dialog(onDismissRequest, properties) { content() }
