/*
 * Emits one Tab per category into the caller's container, reading and writing the selection
 * through the two states the caller owns.
 */
package app.ui.settings

import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.alrorix.kiosk.offline.domain.Category

@Composable
internal fun CategoryTabs(
    categories: List<Category>,
    selectedTab: MutableState<String?>,
    selectedProductId: MutableState<String?>
) {
    categories.forEach { cat ->
        val isSelected = cat.id == selectedTab.value
        // A click also sets the selected product to null, so no product stays selected across a
        // category switch.
        Tab(
            selected = isSelected,
            onClick = {
                selectedTab.value = cat.id
                selectedProductId.value = null
            },
            text = {
                CategoryTabLabel(cat,  isSelected)
            }
        )
    }
}
