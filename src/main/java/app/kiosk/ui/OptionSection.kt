/*
 * Renders one option group as a header row followed by its choices laid out two per row, marking
 * each choice whose id is in selectedIds. Selection state stays with the caller. Each choice's tap
 * is wrapped in a ClickAction that carries onChoiceClick and the choice, and is handed to
 * optionRow.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup

@Composable
fun OptionSection(
    group: OptionGroup,
    title: String,
    selectedIds: Set<String>,
    onChoiceClick: (OptionChoice) -> Unit
) {
    Column(
        Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            var n = group.name
            // isBlank treats empty and whitespace-only names alike, so both get the fixed fallback
            // label.
            if (n.isBlank()) {
                n = "Tuỳ chọn"
            }
            Text(
                n,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            if (group.required) {
                Spacer(Modifier.width(8.dp))
                badge("必須", Color(0xFFEF4444), Color.White)
            }

            // This 6dp gap is added whether or not a title follows it.
            Spacer(Modifier.width(6.dp))
            if (!title.isBlank()) {
                Text( title, color = AppColors.colorWarning, fontSize = 12.sp)
            }
        }

        // Two choices per row
        for (pair in group.choices.chunked(2)) {
            // chunked(2) groups choices in order, leaving any odd one last: five choices give rows
            // of 2, 2 and 1, and an empty list gives no rows at all.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (c in pair) {
                    val checked = selectedIds.contains(c.id)
                    // remember, keyed on onChoiceClick and c, keeps the same ClickAction across
                    // recompositions and rebuilds it only when either key changes. weight(1f) on
                    // each cell splits the row's width equally between its two choices.
                    optionRow(
                        c, checked,
                        remember(onChoiceClick, c) {
                            ClickAction(
                                0,
                                onChoiceClick, c
                            )
                        }, Modifier.weight(1f)
                    )
                }
                // Keeps a lone choice at half width
                if (pair.size == 1) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
