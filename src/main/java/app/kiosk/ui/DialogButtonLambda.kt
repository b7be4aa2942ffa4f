/*
 * Composes dialog and navigation button labels. The close and back text are looked up in the
 * string table for the given language, and the back label gets a leading arrow.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

@Composable
private fun RowScope.CloseButtonLabel(state: Language) {
    Text(StringTable.getString(state, StringKey.CLOSE))
}

@Composable
fun RowScope.BackButtonLabel(state: Language) {
    Text("← ${StringTable.getString(state, StringKey.BACK)}")
}

/** A dialog button's label; a disabled button's label is greyed. */
@Composable
fun DialogButtonLabel(text: String, enabled: Boolean, fontWeight: FontWeight, fontSize: TextUnit) {
    // Color.Unspecified leaves an enabled label in the default text color.
    Text(text, color = if (enabled) Color.Unspecified else Color.Gray, fontWeight = fontWeight, fontSize = fontSize)
}
