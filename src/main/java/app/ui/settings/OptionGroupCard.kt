/*
 * Renders an option group as a padded column. A header row holds the group name, a badge for
 * required groups and a min/max hint, and one `ChoiceToggleRow` follows for each choice. Toggle
 * events are not handled here: each row receives a `ClickAction` built from `onChoiceToggle` and
 * that row's choice.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.kiosk.ui.ClickAction
import com.alrorix.kiosk.offline.domain.OptionGroup

@Composable
fun OptionGroupCard(group: OptionGroup, onChoiceToggle: (String, Boolean) -> Unit) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Blank or whitespace-only names fall back to a fixed placeholder, so the header is
            // never empty.
            Text(
                group.name.takeIf { !it.isBlank() } ?: "(không tên)",
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // The spacer and badge are added only for required groups.
            if (group.required) {
                Spacer(Modifier.width(8.dp))
                Surface(shape = RoundedCornerShape(4.dp), color = Color(0xFFEF4444)) {
                    Text("必須", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp))
                }
            }
            Spacer(Modifier.width(8.dp))
            run {
                val minVal = group.min
                val maxVal = group.max
                val sb = StringBuilder()
                // For equal positive bounds the hint shows a single count (min 2, max 2 gives
                // "Chọn 2"). If either bound is positive it shows both (min 0, max 3 gives "Min 0
                // · Max 3"). If both are zero or below, the builder stays empty.
                if (minVal > 0 && maxVal > 0 && minVal == maxVal) {
                    sb.append("Chọn $minVal")
                } else if (minVal > 0 || maxVal > 0) {
                    sb.append("Min $minVal · Max $maxVal")
                }
                val s = sb.toString()
                // An empty hint adds no `Text`, although the spacer before it is still placed.
                if (!s.isBlank()) {
                    Text(
                        s, color = HintTextColor, fontSize = 12.sp
                    )
                }
            }
        }

        // Rows follow the list order of `group.choices`; each `ClickAction` is built with code 12,
        // the callback and that row's choice.
        group.choices.forEach { choice ->
            ChoiceToggleRow(choice, ClickAction(12, onChoiceToggle, choice))
        }
    }
}
