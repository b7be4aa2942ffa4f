/*
 * Builds the printer configuration card inside a parent column: a bold title, a divider, then a
 * single row of slot cards, one per printer role. Each slot shows the config that
 * tabState.printers holds for its role. When the list has none for that role, the slot gets a
 * default PrinterConfig built from the role alone, so all four slots appear even when the list is
 * empty.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import printer.PrinterConfig
import printer.PrinterRole

// ─── Printer configuration card ───────────────────────────────────────────────
@Composable
fun ColumnScope.PrinterTabCardContent(
    tabState: SettingsUiState,
    onRoleSelected: (PrinterRole) -> Unit,
    selectedRoleState: MutableState<PrinterRole>,
) {
    Column(
        modifier            = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Printer Configuration", fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // Vertical padding of 12dp leaves equal space above and below the divider. Horizontal
        // padding is zero, so the divider spans the full width of the column inside its 16dp
        // padding.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 0.dp, vertical = 12.dp))

        // 4 printer slots side by side
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment     = Alignment.Top,
        ) {
            // The fixed list sets the slot order from left to right. find takes the first matching
            // entry, so a later entry with the same role is ignored, and entries with any other
            // role get no slot.
            listOf(PrinterRole.BILL, PrinterRole.KITCHEN, PrinterRole.LABEL, PrinterRole.KIOSK).forEach { role ->
                val config = tabState.printers.find { it.role == role }
                    ?: PrinterConfig(role = role)
                // Weight 1f gives each slot an equal share of the row width. Edit only records the
                // role in selectedRoleState, while Test reports it through onRoleSelected.
                PrinterSlotCard(
                    config   = config,
                    modifier = Modifier.weight(1f),
                    onEdit   = { selectedRoleState.value = role },
                    onTest   = { onRoleSelected(role) },
                )
            }
        }
    }
}
