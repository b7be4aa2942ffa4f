/*
 * Shows the state's toppings as a grid of toggle cards whose column count follows the available
 * width. invoke turns the scope's maximum width into a column count, chunks the toppings into rows
 * of that size, and gives every cell an equal weight; toggling a card calls the click callback
 * with its topping and null.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.alrorix.kiosk.offline.domain.Topping

class OrderDetailsContent(
    private val state: SettingsUiState,
    private val onToppingClick: (Topping, Any?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.layout.BoxWithConstraintsScope) {
        // Width over 280 dp, truncated: 900 dp gives 3 columns, while 400 dp gives 1, which is
        // raised to 2.
        val columns = with(scope) { (maxWidth / 280.dp).toInt() }.coerceAtLeast(2)
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The last chunk may be shorter: 5 toppings in 3 columns give rows of 3 and 2, the
            // second padded below.
            state.toppings.chunked(columns).forEach { row ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { topping: Topping ->
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            ToppingToggleCard(
                                topping = topping,
                                onCheckedChange = { onToppingClick(topping, null) },
                            )
                        }
                    }
                    // Fill the last row with empty cells so every cell keeps the same width.
                    repeat(columns - row.size) {
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.TopStart,
                        ) {}
                    }
                }
            }
        }
    }
}
