/*
 * Draws a category button's label: a row with the label text filling the width and, when expanded
 * is true, a small down-arrow glyph after it, both in the same color. An instance is itself a
 * function of a composer and changed flags, so it can be passed where composable content is
 * expected. Its invoke forwards to the stored content lambda.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class CategoryButtonLabel(
    private val textColor: Long,
    private val label: String,
    private val expanded: Boolean,
) : (Composer, Int) -> Unit {

    // textColor holds the packed value of a Color
    private val content: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(14.dp, 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            content = {
                Text(
                    text = label,
                    modifier = Modifier.weight(1.0f),
                    color = Color(textColor.toULong()),
                    fontWeight = FontWeight.SemiBold,
                )
                if (expanded) {
                    // The arrow is only drawn when expanded is true. Without it, the label still
                    // takes the whole row through weight(1f).
                    Text(
                        text = "▼",
                        color = Color(textColor.toULong()),
                        fontSize = 12.sp,
                    )
                }
            }
        )
    }

    // Runs the composable content with the caller's composer
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
