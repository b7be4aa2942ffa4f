/*
 * Lays out toppings two per row under a bold heading, showing each one's quantity from the map and
 * wiring its minus and plus actions to the two select callbacks.
 */
@file:JvmName("ToppingsSectionKt")

package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrorix.kiosk.offline.domain.Topping

@Composable
@JvmName("toppingsSimpleSection")
internal fun ToppingsSimpleSectionContent(
    toppings: List<Topping>,
    quantities: Map<String, Int>,
    onSelectLeft: (Topping) -> Unit,
    onSelectRight: (Topping) -> Unit,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("トッピング", fontWeight = FontWeight.Bold, fontSize = 17.sp)
        // Pairs toppings into rows: five toppings give rows of 2, 2 and 1.
        toppings.chunked(2).forEach { rowToppings ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                rowToppings.forEach { topping ->
                    val qty = quantities[topping.id] ?: 0
                    // A topping missing from the map shows quantity 0, minus calls onSelectLeft
                    // and plus calls onSelectRight, and equal weights split the row in half.
                    toppingRow(
                        topping = topping,
                        qty = qty,
                        onMinus = { onSelectLeft(topping) },
                        onPlus = { onSelectRight(topping) },
                        modifier = Modifier.weight(1f),
                    )
                }
                // Keeps a lone topping at half width in the last row
                if (rowToppings.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}
