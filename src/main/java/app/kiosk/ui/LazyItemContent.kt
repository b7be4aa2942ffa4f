/*
 * Renders one lazy-list row by index, with kind choosing between a cart item row (0) and a
 * subcategory button (any other value). The untyped fields are cast per branch, so callers must
 * pass types that match the kind.
 */
package app.kiosk.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.Category

internal class LazyItemContent(
    private val kind: Int,
    private val items: List<Any?>,
    private val onSelect: (Any?) -> Any?,
    private val selected: Any?,
    private val strings: Any?
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val item: CartItem = items.get(index) as CartItem
                CartItemRow(item, onSelect as (Any?) -> Unit, strings as (Any?) -> Unit, selected as (Any?) -> Unit)
            }
            else -> {
                val subItem: Category = items.get(index) as Category
                val label = subItem.localizedName(strings as Language)
                // selected must be a String id here, and only the matching subcategory is marked
                // selected.
                val isSelected = subItem.id == (selected as String)
                // Keying remember on onSelect and subItem keeps the same click action across
                // recompositions until either one changes.
                val click = remember(onSelect, subItem) { ClickAction(3, onSelect, subItem) }
                SubCategoryButton(label, isSelected, click)
            }
        }
    }
}
