/*
 * Renders one grid row in which each item becomes an equal-weight ItemCard cell and blank cells
 * fill the row up to columnCount. Measuring the Row at its intrinsic max height and filling each
 * cell to it makes all cells as tall as the tallest card.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.MenuItem

@Composable internal fun LazyItemScope.OrderingRow(
    menuItems: List<MenuItem>,
    columnCount: Int,
    strings: Language,
    actions: ItemClickHandler
) {
    Row(
        Modifier.fillMaxWidth().height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        menuItems.forEach { menuItem ->
            Box(
                Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.TopStart
            ) {
                // Each click forwards this cell's item to the shared handler.
                ItemCard(
                    item = menuItem,
                    language = strings,
                    onClick = { actions.onItemClick(menuItem) })
            }
        }
        // Empty cells keep the last row's cards at the same width
        repeat(columnCount - menuItems.size) {
            // With 3 columns and 1 item, two blank boxes are added. When items exceed columnCount,
            // the count is negative and repeat adds none.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {}
        }
    }
}
