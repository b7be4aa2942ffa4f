/*
 * Shows menu items as a lazy vertical list of card rows whose column count follows the available
 * width. When the list is empty, it shows a centered dash in the warning color instead.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.MenuItem

@Composable private fun BoxWithConstraintsScope.OrderingGrid(
    menuItems: List<MenuItem>,
    strings: Language,
    actions: ItemClickHandler
) {
    if (menuItems.isEmpty()) {
        Text("—", Modifier.align(Alignment.Center), color = AppColors.colorWarning)
    } else {
        // Responsive column count: as many ~200dp cards as fit, min 2.
        val minCardWidth = 200.dp
        // Dividing Dp by Dp gives a Float that toInt truncates: 720dp / 200dp = 3.6 gives 3
        // columns, while 300dp gives 1, which is raised to the minimum of 2.
        val columnCount = (maxWidth / minCardWidth).toInt().coerceAtLeast(2)
        LazyColumn(
            contentPadding = PaddingValues(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = { MenuItemListContent(menuItems, columnCount, strings, actions)(this) }
        )
    }
}
