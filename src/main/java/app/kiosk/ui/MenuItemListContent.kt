/*
 * Fills a lazy list with a grid of menu items. The items are split into rows of columns entries
 * each, and every row becomes one list item drawn by OrderingRow.
 */
package app.kiosk.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.MenuItem

class MenuItemListContent(
    private val rows: List<MenuItem>,
    private val columns: Int,
    private val language: Language,
    private val onItemClick: KioskViewModel,
) : (LazyListScope) -> Unit {

    override fun invoke(gridContent: LazyListScope) {
        val capturedRows = rows
        val cols: Int = columns
        val chunkSize: Int = cols

        // For example, 7 items with 3 columns give rows of 3, 3 and 1, so the last row can be
        // short. chunked rejects a columns value of zero or less.
        val rowItems: List<List<MenuItem>> = capturedRows.chunked(chunkSize)
        for (rowItem in rowItems) {
            // Each row is keyed by its first item's id, so item ids must be unique or the keys
            // clash.
            val rowKey: String = rowItem.first().id
            gridContent.item(
                key = rowKey,
                content = { OrderingRow(rowItem, cols, language, onItemClick) },
            )
        }
    }
}
