package app.kiosk.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.Category

private class CategoryListContent(
    private val categories: List<Category>,
    private val selectedCategory: String,
    private val items: List<Any>,
    private val language: Language,
    private val onCategoryClick: (String) -> Unit,
    private val searchQuery: String,
    private val onItemClick: (Domain) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Each category header is keyed by its id, so ids must be unique or the lazy list throws.
        categories.forEach { category ->
            scope.item(key = category.id) {
                SidebarCategoryItem(category, selectedCategory, language, onCategoryClick)
            }
            // Item rows go straight under the selected category only. Nothing is added when items
            // is empty.
            if (category.id == selectedCategory && items.isNotEmpty()) {
                scope.items(
                    count = items.size,
                    key = ListItemMapper(MenuLambdas(7), items, 2),
                    contentType = ListIndexProbe(items, 2)
                ) {
                    LazyItemContent(items, language, searchQuery, onItemClick)
                }
            }
        }
    }
}
