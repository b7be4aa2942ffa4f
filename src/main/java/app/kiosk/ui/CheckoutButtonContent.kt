/*
 * Draws the inside of the checkout button in a row: a white send icon, a 10 dp gap, then the
 * checkout label in bold white 18 sp text. The label is looked up in the string table for the
 * language given at construction.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

internal class CheckoutButtonContent(private val strings: Language) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The icon has no description, so the label below is what describes the button to
        // accessibility services.
        Icon(Icons.Default.Send, null, tint = Color.White)
        Spacer(Modifier.width(10.dp))
        val translations = StringTable.translations
        // The language is a private constructor value, so showing another language needs a new
        // instance.
        val s = StringTable.getString(strings, StringKey.CHECKOUT)
        Text(
            text = s,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
