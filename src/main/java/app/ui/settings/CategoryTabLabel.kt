/*
 * Draws one category tab's label: a mark in front when the category is closed, then the name, with
 * a placeholder for blank names and a heavier weight when the tab is selected.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.alrorix.kiosk.offline.domain.Category

@Composable
internal fun CategoryTabLabel(
    category: Category,
    isSelected: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (category.isClosed) {
            Text(
                "✕ ",
                color = MaterialTheme.colorScheme.error,
            )
        }
        // Blank includes whitespace-only names, so "  " also shows the placeholder.
        val name = category.name
        Text(
            text = if (name.isBlank()) "(không tên)" else name,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}
