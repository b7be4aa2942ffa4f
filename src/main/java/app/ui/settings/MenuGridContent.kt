/*
 * Builds the body of a width-aware menu grid: the returned lambda runs in a BoxWithConstraints
 * scope, derives a column count from maxWidth and lays items out in equally weighted rows, or a
 * message when there are none.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.alrorix.kiosk.offline.domain.MenuItem

/**
 * Columns is one per full 220dp but never below 2, so 700dp gives 3 and 300dp gives 2.
 */
@Composable
private fun menuGridContent(
    rows: List<MenuItem>,
    onItemClick: (MenuItem) -> Unit,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val columns = (maxWidth / 220.dp).toInt().coerceAtLeast(2)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        // Only the last chunk can hold fewer than columns items.
        rows.chunked(columns).forEach { chunk ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                chunk.forEach { item ->
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        ItemTile(item) { onItemClick(item) }
                    }
                }
                // Fill the last row with empty cells so every tile keeps the same width
                repeat(columns - chunk.size) {
                    // With 3 columns and 1 item left, two fillers keep that tile one third wide.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) { }
                }
            }
        }
        // An empty list yields no rows, so only this message shows.
        if (rows.isEmpty()) {
            Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                Text("Nhóm này chưa có món.", color = AccentColor)
            }
        }
    }
}
