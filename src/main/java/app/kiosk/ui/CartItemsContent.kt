/*
 * Renders one read-only cart line inside a lazy list. The class captures the cart list, and each
 * invocation draws the entry at the given index. The line shows the name with its quantity, the
 * line total and the priced extras, following the same text rules as CartItemRow. It has no
 * controls, so nothing here changes the cart.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.SelectedOption
import com.alrorix.kiosk.offline.domain.SelectedTopping

class CartItemsContent(private val cartItems: List<CartItem>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int): kotlin.Unit {
        val item: CartItem = cartItems.get(index)
        Column(
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            Row(
                verticalAlignment = androidx.compose.ui.Alignment.Top,
            ) {
                // The quantity is folded into the name text, for example "Tea × 2", because this
                // line has no counter control.
                androidx.compose.material3.Text(
                    text = item.name + " × " + item.quantity,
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
            // Options with a blank name are skipped, and only a nonzero priceDelta adds a price
            // suffix.
            item.selectedOptions.forEach { option: SelectedOption ->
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
            item.selectedToppings.forEach { topping: SelectedTopping ->
                if (!topping.name.isBlank()) {
                    val qty: kotlin.Int = topping.quantity
                    var suffix: kotlin.String = ""
                    // The topping suffix is quantity times unit price, so 3 × 40 gives "(+120円)".
                    // It is shown only when the price is positive.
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
    }
}
