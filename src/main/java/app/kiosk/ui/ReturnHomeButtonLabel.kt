/*
 * Draws the bold white return-home caption in the given language, for use inside a row-scoped
 * button content.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringTable

class ReturnHomeButtonLabel(private val language: Language) {
    @Composable
    operator fun invoke(rowScope: RowScope): kotlin.Unit {
        // The caption is looked up from StringTable by language and the RETURN_HOME key on each
        // composition.
        androidx.compose.material3.Text(
            text = StringTable.getString(language, app.i18n.StringKey.RETURN_HOME),
            color = androidx.compose.ui.graphics.Color.White,
            fontSize = 16.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
        )
    }
}
