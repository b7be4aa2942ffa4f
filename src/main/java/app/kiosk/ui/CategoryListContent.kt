/*
 * Builds a sidebar's lazy-list content, with one keyed row per category and the items expanded
 * inline under the selected category. When invoked with a LazyListScope, it emits each category
 * row through SidebarCategoryItem. Only when a category's id equals selectedCategory does it add
 * items.size rows rendered by LazyItemContent.
 */
package app.kiosk.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.i18n.Language
import app.kiosk.MenuLambdas
import com.alrorix.kiosk.offline.domain.Category

internal class CategoryListContent(
    private val categories: List<Category>,
    private val selectedCategory: String,
    private val items: List<Any>,
    private val language: Language,
    private val onCategoryClick: (String) -> Unit,
    private val searchQuery: String,
    private val onItemClick: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        categories.forEach { category ->
            scope.item(key = category.id) {
                SidebarCategoryItem(category, selectedCategory, language, onCategoryClick).run { invoke() }
            }
            // An empty items list leaves even the selected category collapsed.
            if (category.id == selectedCategory && items.isNotEmpty()) {
                scope.items(
                    count = items.size,
                    key = ListItemMapper(MenuLambdas(7), items, 2) as (Int) -> Any,
                    contentType = ListIndexProbe(items, 2)
                ) {
                    LazyItemContent(1, items, onItemClick as (Any?) -> Any?, searchQuery, language)(this, it)
                }
            }
        }
    }
}
