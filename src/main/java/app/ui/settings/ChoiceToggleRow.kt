/*
 * Renders one option choice as a single row with its name, a signed price delta when the delta is
 * non-zero, a badge when the choice is closed, and a switch. The row keeps no state of its own:
 * everything it shows comes from `choice`, and the switch only reports taps through `onToggle`.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrorix.kiosk.offline.domain.OptionChoice

@Composable
fun ChoiceToggleRow(choice: OptionChoice, onToggle: () -> Unit) {
    // The switch shows the inverse of `isClosed`: an open choice shows as on, and a closed one
    // shows as off with its name dimmed to the hint color.
    val checked = !choice.isClosed
    Row(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            choice.name,
            modifier = Modifier
                .weight(1f),
            color = if (checked) Color(0xFF111827) else HintTextColor,
            fontSize = 14.sp
        )
        // A zero delta hides the price label entirely.
        if (choice.priceDelta != 0L) {
            // Only positive deltas get an explicit "+"; negative values already carry "-" from
            // string conversion, so 150 shows as "+150円" and -50 as "-50円".
            val prefix = if (choice.priceDelta > 0) "+" else ""
            Text(
                "$prefix${choice.priceDelta}円",
                modifier = Modifier.padding(end = 12.dp),
                color = AccentColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // The badge appears only for closed choices, alongside the switch in its off position.
        if (!checked) {
            Surface(
                shape = RoundedCornerShape(4.dp),
                color = Color(0xFFEF4444),
                modifier = Modifier.padding(end = 8.dp)
            ) {
                Text("×", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 3.dp, vertical = 1.dp))
            }
        }
        // The requested Boolean is discarded, so the switch moves only after the caller changes
        // `choice.isClosed` and the row recomposes.
        Switch(
            checked = checked, onCheckedChange = { onToggle() },
            colors = SwitchDefaults.colors(checkedTrackColor = PrimaryColor, uncheckedTrackColor = Color(0xFF9CA3AF))
        )
    }
}
