/*
 * Fills an exposed dropdown box with a read-only field showing selectedText and a menu listing the
 * devices. Choosing an entry hands the matching UsbDeviceInfo to onDeviceSelected.
 */
package app.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.kiosk.ui.StateResetAction
import printer.UsbDeviceInfo

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.UsbDropdownMenuBoxContent(
    selectedText: String,
    expandedState: MutableState<Boolean>,
    devices: List<UsbDeviceInfo>,
    onDeviceSelected: (UsbDeviceInfo) -> Unit,
) {
    // The empty onValueChange together with readOnly keeps the field showing only selectedText.
    // menuAnchor ties the menu's position to this field.
    OutlinedTextField(
        value          = selectedText,
        onValueChange  = {},
        readOnly       = true,
        label          = PrinterStrings.usbDropdownLabel,
        trailingIcon   = PrinterStrings.usbDropdownTrailingIcon,
        modifier       = Modifier.fillMaxWidth().menuAnchor(),
    )
    ExposedDropdownMenu(
        expanded         = expandedState.value,
        onDismissRequest = StateResetAction(expandedState, 12) as () -> Unit
    ) {
        // Each entry reports a deviceName, and first maps it back to the earliest device with that
        // name. If no device matches, first throws NoSuchElementException.
        BluetoothDropdownMenuContent(devices, { name -> onDeviceSelected(devices.first { it.deviceName == name }) }, expandedState, 1)(this)
    }
}
