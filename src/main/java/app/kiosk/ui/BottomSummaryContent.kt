/*
 * Renders a kiosk bottom bar with the localized item count and total, next to a cart button that
 * calls onProceed when tapped. BottomSummary passes its arguments unchanged to
 * BottomSummaryContent, which does all the layout. The item count alone decides whether the button
 * is enabled and whether it shows a count badge.
 */
package app.kiosk.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.getString

@Composable
fun BottomSummary(
    itemCount: Int,
    total: Long,
    language: Language,
    onProceed: () -> Unit
) {
    BottomSummaryContent(itemCount, total, language, onProceed)
}
@Composable
fun BottomSummaryContent(
    itemCount: Int,
    total: Long,
    language: Language,
    onProceed: () -> Unit
) {
    // Zero and negative counts both disable the button: with itemCount 0 the button takes a fixed
    // color, loses its shadow and ignores taps.
    val disabled = itemCount <= 0

    Row(
        Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each Column stacks a small label over a bold value, and the spacer after it keeps the
        // quantity and total groups 24dp apart.
        Column {
            // 数量ラベル
            Text(
                getString(language, StringKey.QUANTITY),
                color = AppColors.colorWarning,
                fontSize = 12.sp
            )
            // 点数
            Text(
                "$itemCount ${getString(language, StringKey.ITEMS_UNIT)}",
                color = AppColors.colorSuccess,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(Modifier.width(24.dp))
        // The total is the raw Long plus a yen suffix, with no digit grouping, so 12500 shows as
        // 12500円.
        Column {
            // 合計ラベル
            Text(
                getString(language, StringKey.TOTAL),
                color = AppColors.colorWarning,
                fontSize = 12.sp
            )
            // 合計金額
            Text(
                "${total}円",
                color = AppColors.colorPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // This weighted spacer takes all leftover width, which pushes the cart button to the row's
        // right edge.
        Spacer(Modifier.weight(1f))
        // The minimum height keeps the button at least 52dp tall, and its color and elevation
        // switch on the same disabled flag that turns off the click.
        Surface(
            shape = RoundedCornerShape(28.dp),
            color = if (disabled) Color(0xFF9CA3AF) else AppColors.colorPrimary,
            shadowElevation = if (disabled) 0.dp else 4.dp,
            modifier = Modifier
                .heightIn(min = 52.dp)
                .clickable(enabled = !disabled) { onProceed() }
        ) {
            Row(
                Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ★ ShoppingBag アイコン
                Icon(Icons.Default.ShoppingBag, contentDescription = null, tint = Color.White)
                Spacer(Modifier.width(8.dp))
                Text(
                    getString(language, StringKey.CART),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The badge's condition is the exact opposite of disabled, so an enabled button
                // always shows a count and a disabled one never does.
                if (itemCount > 0) {
                    Spacer(Modifier.width(8.dp))
                    // バッジ背景：白
                    Surface(shape = CircleShape, color = Color.White) {
                        // The badge puts primary-colored text on a white circle, the reverse of
                        // the button's white-on-primary label.
                        Text(
                            "$itemCount",
                            color = AppColors.colorPrimary,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                        )
                    }
                }
            }
        }
    }
}
