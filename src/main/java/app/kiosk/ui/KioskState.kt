/*
 * Holds one immutable snapshot of the kiosk screen, including catalog data, the category
 * selection, cart contents and dialog flags. Its derived filteredMenuItems property picks the menu
 * items to display from the selected category ids. When a main category has no items of its own,
 * it falls back to that category's direct subcategories.
 */
package app.kiosk.ui

import app.i18n.Language
import app.kiosk.KioskScreen
import com.alrorix.kiosk.offline.domain.AdSlide
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.ToppingGroup

data class KioskState(
    val view: KioskScreen,
    val allCategories: List<Category>,
    val menuAll: List<MenuItem>,
    val selectedMainCategoryId: String?,
    val selectedSubCategoryId: String?,
    val cart: List<CartLine>,
    val confirming: Boolean,
    val placedOrder: PlacedOrder?,
    val statusMessage: String?,
    val itemDetailFor: MenuItem?,
    val options: List<ProductOption>,
    val toppings: List<ProductTopping>,
    val toppingGroups: List<ToppingGroup>,
    val adSlides: List<AdSlide>,
    val language: Language,
) {
    /**
     * This is computed on every read, so each access filters and sorts menuAll again.
     */
    val filteredMenuItems: List<MenuItem>
        get() {
            // A selected subcategory takes priority over the main category. With neither selected,
            // the result is empty.
            val targetId = selectedSubCategoryId ?: selectedMainCategoryId
            if (targetId == null) return emptyList()

            fun MenuItem.belongsToCategory(categoryId: String): Boolean = resolveSubCategoryId() == categoryId

            var filtered = menuAll.filter { it.belongsToCategory(targetId) }

            // A main category without own items shows the items of its direct subcategories.
            if (filtered.isEmpty() && selectedSubCategoryId == null) {
                val directChildIds =
                    allCategories
                        .filter { it.parentId == targetId }
                        .map { it.id }
                        .toSet()

                // For example, a main category "drinks" with no items of its own and children
                // "hot" and "cold" yields the items that resolve to "hot" or "cold". Grandchildren
                // are not included. An empty selected subcategory gets no fallback and stays
                // empty.
                filtered =
                    menuAll.filter { item ->
                        item.belongsToCategory(targetId) ||
                            item.resolveSubCategoryId() in directChildIds
                    }
            }

            // Items are sorted by order, and items with equal order fall back to sorting by name.
            return filtered.sortedWith(compareBy<MenuItem> { it.order }.thenBy { it.name })
        }
}
