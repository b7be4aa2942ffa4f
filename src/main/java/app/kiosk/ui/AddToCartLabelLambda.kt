/*
 * Renders the localized add-to-cart caption as bold white 15sp text inside a Row scope.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

@Composable fun RowScope.AddToCartLabel(strings: Language) {
    // The caption comes from StringTable for whichever Language the caller passes.
    Text(
        text = StringTable.getString(strings, StringKey.ADD_TO_CART),
        color = Color.White,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold
    )
}
