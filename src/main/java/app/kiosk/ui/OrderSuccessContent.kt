/*
 * Builds the order confirmation screen from values the caller passes in: a header with a check
 * icon and title, then two equal-width columns, order number, order code and a bordered card on
 * the left, and a capped item list and total on the right. Below those sit a progress bar and a
 * line of text, both driven by countdown, and then a full-width button wired to onClick. The
 * composable keeps no state of its own. Because countdown.intValue is read during composition,
 * each change the caller makes to it recomposes the bar and the text. All labels come from
 * StringTable lookups for the given Language.
 */
package app.kiosk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.currentComposer
import com.alrorix.kiosk.offline.domain.CartItem
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable
import app.ui.theme.AppColors

/**
 * countdown is only read here and never written, so the caller must decrement it and decide what
 * happens at zero. totalAmount is printed as a raw integer with no grouping, so 1200 shows as
 * "1200" plus the suffix.
 */
@Composable
fun OrderSuccessContent(
    strings: Language,
    orderNumber: String,
    orderCode: String,
    items: List<CartItem>,
    totalAmount: Long,
    countdown: MutableIntState,
    onClick: () -> Unit,
) {
    // The 28dp padding insets every section. The sections below stack top to bottom in the order
    // they are declared.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.padding(28.dp),
    ) {
        // Success icon and text
        androidx.compose.foundation.layout.Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Green checkmark circle
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .size(60.dp)
                    .clip(CircleShape)
                    .background(androidx.compose.ui.graphics.Color(0xFFDCFCE7)),
                contentAlignment = Alignment.Center,
            ) {
                // contentDescription is null, so accessibility services skip the icon and the
                // title text below carries the meaning.
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = androidx.compose.ui.graphics.Color(0xFF22C55E),
                )
            }

            // This 10dp gap separates the icon circle from the title. Both stay centred by the
            // enclosing column's horizontal alignment.
            Spacer(modifier = Modifier.height(10.dp))

            // The title is looked up each composition, so switching strings to another Language
            // updates it without any other state.
            Text(
                text = StringTable.getString(strings, StringKey.ORDER_SUCCESS_TITLE),
                color = AppColors.colorSuccess,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }

        // This gap separates the header block from the two-column row. Each column takes weight
        // 1f, so they split the width left over after the 28dp spacing.
        Spacer(modifier = Modifier.height(20.dp))

        // Two-column layout: left (order details) and right (content + total)
        androidx.compose.foundation.layout.Row(
            horizontalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            // LEFT COLUMN: Order number, code, details card
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.weight(1f),
            ) {
                // Order number label
                Text(
                    text = StringTable.getString(strings, StringKey.ORDER_NUMBER),
                    color = AppColors.colorWarning,
                    fontSize = 13.sp,
                )

                // Order number (large)
                Text(
                    text = orderNumber,
                    color = AppColors.colorPrimary,
                    fontSize = 56.sp,
                    fontWeight = FontWeight.Black,
                    lineHeight = 60.sp,
                )

                // This gap separates the large order number from the code label. The number's
                // lineHeight of 60sp keeps its 56sp glyphs from being clipped against the label
                // above.
                Spacer(modifier = Modifier.height(8.dp))

                // Order code label
                Text(
                    text = StringTable.getString(strings, StringKey.ORDER_CODE),
                    color = AppColors.colorWarning,
                    fontSize = 13.sp,
                )

                // Order code
                Text(
                    text = orderCode,
                    color = AppColors.colorSuccess,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )

                // This gap separates the order code from the bordered card below it.
                Spacer(modifier = Modifier.height(14.dp))

                // Details card
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = AppColors.colorSurface,
                    border = androidx.compose.foundation.BorderStroke(
                        width = 1.dp,
                        color = androidx.compose.ui.graphics.Color(0xFFFED7AA),
                    ),
                ) {
                    // The card's content comes from StaffCallText for the same Language. The
                    // Surface only supplies the shape, background colour and 1dp border around it.
                    StaffCallText(strings).invoke(currentComposer, 0)
                }
            }

            // RIGHT COLUMN: Order content (items) and total
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.weight(1f),
            ) {
                // Content label
                Text(
                    text = StringTable.getString(strings, StringKey.ORDER_CONTENT),
                    color = AppColors.colorSuccess,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )

                // This gap separates the content label from the item list.
                Spacer(modifier = Modifier.height(8.dp))

                // Items list
                LazyColumn(
                    modifier = Modifier.heightIn(max = 220.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // One lazy row is emitted per cart entry, identified by index only, and
                    // CartItemsContent receives the whole list and that index on each call. An
                    // empty list emits no rows. heightIn(max = 220.dp) makes longer lists scroll
                    // inside that height instead of pushing the total down.
                    items(items.size) { index ->
                        CartItemsContent(items)(this, index)
                    }
                }

                // The divider always appears, even with no items, so the total stays visually
                // separated from the list area.
                androidx.compose.material3.HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                )

                // Total amount
                androidx.compose.foundation.layout.Row {
                    // weight(1f) lets the label absorb the spare width, which pushes the amount to
                    // the row's right edge.
                    Text(
                        text = StringTable.getString(strings, StringKey.TOTAL),
                        modifier = Modifier.weight(1f),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )

                    // The string template writes the Long unformatted and appends a fixed suffix
                    // character directly after it, with no space.
                    Text(
                        text = "${totalAmount}\u5186",
                        color = AppColors.colorPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Black,
                    )
                }
            }
        }

        // This gap separates the two-column block from the countdown bar.
        Spacer(modifier = Modifier.height(18.dp))

        // Progress bar showing countdown
        val progress = (countdown.intValue / 30f).coerceIn(0f, 1f)
        // progress is countdown divided by 30 and clamped to 0..1. For example, 15 gives 0.5, 45
        // gives 1, and -3 gives 0. This outer box is the track, and its clip rounds the inner fill
        // as well.
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(androidx.compose.ui.graphics.Color(0xFFFFEDD5)),
        ) {
            // fillMaxWidth(progress) sizes the fill as a fraction of the track, so it shrinks as
            // countdown falls and has zero width at 0.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(progress)
                    .background(AppColors.colorPrimary),
            )
        }

        // The text below passes countdown.intValue to StringTable under the placeholder name "s",
        // so it changes in step with the bar.
        Spacer(modifier = Modifier.height(4.dp))

        // Auto-return timer text
        Text(
            text = StringTable.getString(
                strings,
                StringKey.AUTO_RETURN,
                "s" to countdown.intValue,
            ),
            color = AppColors.colorWarning,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )

        // This gap separates the countdown text from the button. The button's heightIn(min =
        // 52.dp) gives it at least that height, growing if its label needs more.
        Spacer(modifier = Modifier.height(14.dp))

        // Action button
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = androidx.compose.ui.graphics.Color(0xFF1F2937),
            ),
        ) {
            // The label comes from ReturnHomeButtonLabel and is invoked with the Button content's
            // RowScope as its receiver.
            ReturnHomeButtonLabel(strings)(this)
        }
    }
}
