/*
 * Builds a cart line from a menu item and the chosen quantity, options and toppings, then appends
 * it to the view model's cart and closes the item detail.
 */
package app.kiosk.ui

import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.SelectedOption
import com.alrorix.kiosk.offline.domain.SelectedTopping
import java.util.UUID

internal class AddToCartAction(private val vm: KioskViewModel, private val item: MenuItem) : (Int, List<SelectedOption>, List<SelectedTopping>) ->Unit {
    override fun invoke(qty: Int, options: List<SelectedOption>, toppings: List<SelectedTopping>) {
        val optionsPer = options.sumOf { it.priceDelta }
        val toppingsPer = toppings.sumOf { it.price * it.quantity }
        // Unit price adds option deltas and each topping's price times its quantity; price 500,
        // one +50 option and two toppings at 30 give 610, so quantity 2 gives 1220.
        val unit = item.price + optionsPer + toppingsPer
        val lineTotal = unit * qty
        val cartItem = CartItem(
            id = UUID.randomUUID().toString(), menuItemId = item.id,
            name = item.name, price = unit, quantity = qty, totalPrice = lineTotal,
            selectedOptions = options, selectedToppings = toppings
        )
        vm.state = vm.state.copy(cart = vm.state.cart + cartItem, itemDetailFor = null)
    }
}
