/*
 * Renders the cart as a full-width dialog. CartDialog sums the line totals, derives the tax share
 * and hands everything, including the callbacks, to CartDialogContent2. Each cart line is drawn by
 * CartItemRow, whose −, + and ✕ controls report the line's id back through onDecrement,
 * onIncrement and onRemove. The caller therefore owns the cart list and all changes to it, and
 * these functions keep no state of their own. QtyCircle supplies the round buttons used for − and
 * +.
 */
package app.kiosk.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.i18n.Language
import app.menu.FileUtils
import com.alrorix.kiosk.offline.domain.CartItem

@Composable
public fun CartDialog(
    language: Language,
    cart: List<CartItem>,
    onSecretTap: () -> Unit,
    onDismiss: () -> Unit,
    onIncrement: (String?) -> Unit,
    onDecrement: (String?) -> Unit,
    onRemove: (String?) -> Unit,
    onCheckout: () -> Unit,
) {
    // The total is the sum of every line's totalPrice as a Long; an empty cart leaves it at 0,
    // which also makes the tax share 0.
    var total: kotlin.Long = 0L
    cart.forEach { total += it.totalPrice }
    // count is the number of cart lines, not the sum of their quantities: a single line with
    // quantity 3 gives 1.
    val count: kotlin.Int = cart.size
    // Turning off usePlatformDefaultWidth lets the dialog content decide its own width instead of
    // being held to the platform's default dialog width.
    Dialog(onDismiss, androidx.compose.ui.window.DialogProperties(usePlatformDefaultWidth = false)) {
        // The three id callbacks are wrapped in lambdas that pass the id through unchanged, and
        // the derived tax share and total come last. Tax example: a total of 100 gives 100 / 1.08
        // ≈ 92.59, times 0.08 ≈ 7.41, and toLong truncates that to 7.
        CartDialogContent2(
            onSecretTap, cart, onCheckout, language, count, onDismiss,
            { onIncrement(it as String?) }, { onDecrement(it as String?) }, { onRemove(it as String?) },
            // Tax share contained in a tax-inclusive total (8%)
            ((total / 1.08) * 0.08).toLong(),
            total,
        ).invoke(currentComposer, 0)
    }
}

/**
 * Draws one cart line as a bordered white card. The name, line total and selected extras sit on
 * the left, and the quantity and remove controls sit on the right.
 */
@Composable
public fun CartItemRow(
    item: com.alrorix.kiosk.offline.domain.CartItem,
    onIncrement: (String?) -> Unit,
    onDecrement: (String?) -> Unit,
    onRemove: (String?) -> Unit,
) {
    val context: android.content.Context = LocalContext.current
    // Because remember is keyed on menuItemId, the cached-image lookup runs again only when the
    // row shows a different menu item, not on every recomposition.
    val imageFile: java.io.File? = androidx.compose.runtime.remember(item.menuItemId) { FileUtils.findCachedImage(context, item.menuItemId) }
    androidx.compose.material3.Surface(
        modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = androidx.compose.ui.graphics.Color.White,
        border = BorderStroke(1.dp, AppColors.border),
    ) {
        Row(
            modifier = androidx.compose.ui.Modifier.padding(12.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width left over after the spacer and the
            // fixed-size controls, so the controls keep their size.
            Column(
                modifier = androidx.compose.ui.Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                    // The name takes the remaining row width, which pushes the line total to the
                    // right edge.
                    androidx.compose.material3.Text(
                        text = item.name,
                        modifier = androidx.compose.ui.Modifier.weight(1f),
                        fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                        fontSize = 15.sp,
                        color = AppColors.textPrimary,
                    )
                    androidx.compose.material3.Text(
                        text = item.totalPrice.toString() + "円",
                        fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                        fontSize = 15.sp,
                        color = AppColors.textPrimary,
                    )
                }
                // Options with a blank name are skipped. A priceDelta of 0 shows the option name
                // alone; any other value is added in parentheses.
                item.selectedOptions.forEach { option: com.alrorix.kiosk.offline.domain.SelectedOption ->
                    if (!option.name.isBlank()) {
                        var suffix: kotlin.String = ""
                        if (option.priceDelta != 0L) {
                            suffix = " (+" + option.priceDelta + "円)"
                        }
                        androidx.compose.material3.Text(
                            text = "    └ " + option.name + suffix,
                            fontSize = 12.sp,
                            color = AppColors.textMuted,
                        )
                    }
                }
                // Toppings with a blank name are skipped. The suffix shows quantity times unit
                // price, so 2 of a 50円 topping reads " ×2 (+100円)". The suffix is left off when
                // the price is 0 or less.
                item.selectedToppings.forEach { topping: com.alrorix.kiosk.offline.domain.SelectedTopping ->
                    if (!topping.name.isBlank()) {
                        val qty: kotlin.Int = topping.quantity
                        var suffix: kotlin.String = ""
                        if (topping.price > 0L) {
                            suffix = " (+" + qty * topping.price + "円)"
                        }
                        androidx.compose.material3.Text(
                            text = "    + " + topping.name + " ×" + qty + suffix,
                            fontSize = 12.sp,
                            color = AppColors.textMuted,
                        )
                    }
                }
            }
            Spacer(androidx.compose.ui.Modifier.width(8.dp))
            Row(
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // The −, + and ✕ controls all identify the line by its id, not by its position in the
                // cart.
                QtyCircle(text = "−") { onDecrement.invoke(item.id) }
                // The current quantity sits between the − and + buttons.
                androidx.compose.material3.Text(
                    text = item.quantity.toString(),
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                    fontSize = 16.sp,
                )
                QtyCircle(text = "+") { onIncrement.invoke(item.id) }
                // The remove button has the same size and shape as QtyCircle but is built inline
                // with no explicit color, so it takes the Surface default color instead of white.
                androidx.compose.material3.Surface(
                    modifier = androidx.compose.ui.Modifier
                        .size(36.dp)
                        .clickable { onRemove.invoke(item.id) },
                    shape = CircleShape,
                    border = BorderStroke(1.dp, AppColors.border),
                ) {
                    Box(contentAlignment = androidx.compose.ui.Alignment.Center) {
                        androidx.compose.material3.Text(text = "✕", fontSize = 16.sp)
                    }
                }
            }
        }
    }
}

/**
 * Draws a round 36dp white button with one centered glyph; the whole circle is the tap target for
 * onClick.
 */
@Composable
internal fun QtyCircle(
    text: kotlin.String,
    onClick: () -> Unit,
) {
    androidx.compose.material3.Surface(
        modifier = androidx.compose.ui.Modifier
            .size(36.dp)
            .clickable(onClick = onClick),
        shape = CircleShape,
        color = androidx.compose.ui.graphics.Color.White,
        border = BorderStroke(1.dp, AppColors.border),
    ) {
        Box(contentAlignment = androidx.compose.ui.Alignment.Center) {
            androidx.compose.material3.Text(text = text, fontSize = 18.sp)
        }
    }
}
