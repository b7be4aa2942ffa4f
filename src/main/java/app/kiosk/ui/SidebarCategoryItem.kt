/*
 * Renders one sidebar entry inside a lazy list. It is marked selected when its id equals
 * selectedCategoryId and labelled in the given language, and a tap reports the category id through
 * onSelect.
 */
package app.kiosk.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.Category

internal class SidebarCategoryItem(
  private val category: Category,
  private val selectedCategoryId: String,
  private val locale: Language,
  private val onSelect: (String) -> Unit
) {
  @Composable operator fun LazyItemScope.invoke() {
    val isSelected = category.id == selectedCategoryId
    val label = category.localizedName(locale)

    MainCategoryButton(
      label = label,
      selected = isSelected,
      onClick = { onSelect(category.id) }
    )
  }
}
