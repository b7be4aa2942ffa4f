/*
 * Fills an open dropdown menu with printer choices, either paired Bluetooth devices or USB devices
 * depending on variant. Each item click reports a string key through onItemSelected and then
 * closes the menu by clearing the shared expanded state. For Bluetooth the key is the device
 * address, and for USB it is the device name. An empty list yields a single message item that only
 * closes the menu.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import printer.Device
import printer.UsbDeviceInfo

class BluetoothDropdownMenuContent(
    val options: List<*>,
    val onItemSelected: (String) -> Unit,
    val expanded: MutableState<Boolean>,
    val variant: Int,
) {
    // Variant 0 lists Bluetooth devices, any other lists USB devices.
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (this.variant) {
            0 -> {
                // With no options there is nothing to select, so this item's click never calls
                // onItemSelected.
                if (this.options.isEmpty()) {
                    DropdownMenuItem(
                        text = { Text("Không tìm thấy máy in Bluetooth nào đã ghép nối.") },
                        onClick = { this.expanded.value = false },
                    )
                } else {
                    // The cast is unchecked, so every element must really be a Device; a
                    // mismatched element fails only when it is read here.
                    for (device in this.options as List<Device>) {
                        DropdownMenuItem(
                            text = { PrinterItemContent(item = device) },
                            onClick = {
                                this.onItemSelected(device.address)
                                this.expanded.value = false
                            },
                        )
                    }
                }
            }

            else -> {
                if (this.options.isEmpty()) {
                    DropdownMenuItem(
                        text = { Text("Không tìm thấy thiết bị in USB nào.") },
                        onClick = { this.expanded.value = false },
                    )
                } else {
                    // Here every element must be a UsbDeviceInfo for the same reason as the
                    // Bluetooth cast above.
                    for (usbDevice in this.options as List<UsbDeviceInfo>) {
                        DropdownMenuItem(
                            text = {
                                Column {
                                    // A null deviceName shows as a blank first line while name
                                    // still appears below it.
                                    Text(text = usbDevice.deviceName.orEmpty(), style = MaterialTheme.typography.bodyMedium)
                                    Text(
                                        text = usbDevice.name,
                                        style = MaterialTheme.typography.labelSmall,
                                    )
                                }
                            },
                            onClick = {
                                this.onItemSelected(usbDevice.deviceName.orEmpty())
                                this.expanded.value = false
                            },
                        )
                    }
                }
            }
        }
    }
}
