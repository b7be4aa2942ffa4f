package app.ui.settings

import printer.PrinterRole

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import printer.PrinterConfig

/**
 * Supplies the label for a printer's test-print button, chosen from the role of the given printer
 * slot. The when expression must be exhaustive, so there is one label for each of the four roles.
 * Every label is drawn in medium weight.
 */
class PrinterTestButtonContent(val slot: PrinterConfig) : @Composable (RowScope) -> Unit {
    @Composable
    override operator fun invoke(scope: RowScope) = Unit.run {
        Text(
            text = when (slot.role) {
                PrinterRole.KIOSK -> "Test Kiosk Print"
                PrinterRole.KITCHEN -> "In thử Bếp"
                PrinterRole.BILL -> "In thử Bill"
                PrinterRole.LABEL -> "In thử Tem"
            },
            fontWeight = FontWeight.Medium,
        )
    }
}
