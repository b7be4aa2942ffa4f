/*
 * Renders one USB device as two lines: its name, highlighted when the device looks like a printer,
 * above a small line giving its class code and device name.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import printer.UsbDeviceInfo

@Composable
fun UsbDeviceRowContent(usbDevice: UsbDeviceInfo) {
    Column {
        Row(
            verticalAlignment     = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A likely printer gets a check icon, a 4dp gap before its name and a semibold name.
            // Any other device shows its name in normal weight with no indent.
            if (usbDevice.isLikelyPrinter) {
                Icon(Icons.Default.Check, contentDescription = null,
                    modifier = Modifier.size(14.dp))
                Spacer(Modifier.width(4.dp))
            }
            Text(
                usbDevice.name,
                fontWeight = if (usbDevice.isLikelyPrinter) FontWeight.SemiBold
                             else FontWeight.Normal
            )
        }
        // %02X prints classCode as uppercase hex padded to at least two digits, so class 7 shows
        // as "Class 0x07" and class 255 as "Class 0xFF".
        Text(
            "Class 0x${"%02X".format(usbDevice.classCode)} · ${usbDevice.deviceName}",
            style = MaterialTheme.typography.bodySmall
        )
    }
}
