/*
 * Draws one device entry: a row with the device name, then its address in small body text below.
 * The isPrinter flag alone sets both the check icon and the semibold weight, so the two always
 * appear together.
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
import printer.Device

/** Cihaz satırı: başlık (işaretliyse onay ikonu + yarı kalın) ve altında adres. */
@Composable
fun PrinterItemContent(item: Device) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            if (item.isPrinter) {
                // contentDescription is null, so accessibility services skip the icon; the name
                // text is what gets read.
                Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(14.dp))
                Spacer(Modifier.width(4.dp))
            }
            Text(
                text = item.name,
                fontWeight = if (item.isPrinter) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
        // The address is drawn as given, with no check for blank text.
        Text(
            text = item.address,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
