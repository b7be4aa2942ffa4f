/*
 * Draws one topping row: a thumbnail, the name and price, a badge while the topping is off, and a
 * switch. The constructor only stores values, and invoking the instance draws the row, so that
 * call must be made from a composable. The switch does not keep its own state. Taps go to the
 * caller, which must supply the new checked value for the row to change.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alrorix.kiosk.offline.domain.Topping

class ToppingToggleCard(
    val checked: Boolean,
    val onCheckedChange: () -> Unit,
    val imageUrl: Any?,
    val topping: Topping
) {
    /**
     * As an operator, the instance is called like a function, for example
     * ToppingToggleCard(...)().
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The clip comes before the background, so both the grey fill and a cropped image take
            // the 8dp rounded corners.
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFF3F4F6)),
                contentAlignment = Alignment.Center
            ) {
                // Any non-null value, whatever its type, goes to AsyncImage as its model, while
                // null shows the camera glyph.
                if (imageUrl != null) {
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = topping.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Text(text = "📷", fontSize = 20.sp, color = Color(0xFFD1D5DB))
                }
            }

            Spacer(Modifier.width(10.dp))

            // The weight gives this column all the width left after the 54dp box, the spacer and
            // the switch, which keeps the switch at the end.
            Column(Modifier.weight(1f)) {
                // A name that is empty or only whitespace shows a fixed placeholder label instead.
                Text(
                    text = if (topping.name.isBlank()) "(không tên)" else topping.name,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The price is printed as is, with a yen suffix and no grouping, so 1200 shows as
                // 1200円.
                Text(
                    text = "${topping.price}円",
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    color = ToppingColors.accent
                )

                // Badge shown while the topping is switched off
                if (!checked) {
                    Surface(
                        modifier = Modifier.padding(top = 4.dp),
                        color = Color(0xFFEF4444),
                        shape = RoundedCornerShape(4.dp)
                    ) {
                        Text(
                            text = "Ẩn",
                            fontSize = 11.sp,
                            color = Color.White,
                            modifier = Modifier.padding(6.dp, 2.dp)
                        )
                    }
                }
            }

            // The lambda drops the Boolean that Switch passes in, so the caller must flip its own
            // state; otherwise the switch never moves.
            Switch(
                checked = checked,
                onCheckedChange = { onCheckedChange() },
                colors = SwitchDefaults.colors(
                    checkedTrackColor = ToppingColors.primary,
                    uncheckedTrackColor = Color(0xFF9CA3AF)
                )
            )
        }
    }
}
