/*
 * Draws the header row of a language picker, with the language's icon, label and subtitle on the
 * left and an arrow on the right. The caller owns expanded and toggles it. This content only reads
 * that state, so the arrow changes on recomposition whenever the state changes.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language

class LanguageDropdownContent(
        val language: Language,
        val expanded: MutableState<Boolean>,
    ) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = language.icon, fontSize = 20.sp
            )
            Spacer(
                Modifier.width(8.dp)
            )
            Text(
                text = language.label,
                fontWeight = FontWeight.Bold,
                fontSize = 14.sp
            )
            Spacer(
                Modifier.width(6.dp)
            )
            Text(
                text = language.subtitle,
                fontSize = 13.sp,
                color = AppColors.textPrimary
            )
            // The weighted spacer takes all leftover width and pushes the arrow to the row's end.
            Spacer(
                Modifier.weight(1f)
            )
            // Shows ExpandLess while expanded is true and ExpandMore otherwise. With no content
            // description, accessibility services skip the arrow.
            Icon(
                imageVector = if (expanded.value) {
                    Icons.Default.ExpandLess
                }
                else {
                    Icons.Default.ExpandMore
                },
                contentDescription = null
            )
        }
    }
}
