/*
 * Shows the localized process-payment label as bold white 16sp text, looked up in StringTable for
 * the given language. As a RowScope extension, it can only be called inside a Row's content.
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

@Composable
fun RowScope.PaymentProcessButton(lang: Language) {
    Text(StringTable.getString(lang, StringKey.PROCESS_PAYMENT),
        fontSize = 16.sp,
        color = Color.White,
        fontWeight = FontWeight.Bold)
}
