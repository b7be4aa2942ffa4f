/*
 * Draws a padded, centered row with the start-order prompt in bold 20 sp text, in the language
 * given at construction. An 8 dp gap and a plate emoji follow it.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

internal class WelcomeRowContent(private val strings: Language) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // No width or height is set, so the row wraps its children inside 28 dp of horizontal and
        // 14 dp of vertical padding.
        Row(
            modifier = Modifier.padding(horizontal = 28.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val translations = StringTable.translations
            // The prompt comes from the string table for the language passed to the constructor.
            val s = StringTable.getString(strings, StringKey.START_ORDER)
            Text(
                text = s,
                color = Color(0xFFEA580C),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.width(8.dp))
            // The emoji is a fixed literal, so it looks the same in every language.
            Text("🍽", fontSize = 22.sp)
        }
    }
}
