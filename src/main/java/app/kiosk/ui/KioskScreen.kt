/*
 * Draws the kiosk's main screen: the ViewModel's state picks the welcome, ordering or success
 * view, and dialogs for item detail, cart, payment and PIN are drawn over it. The item-detail
 * dialog appears whenever the state holds an item, while the cart, payment and PIN dialogs use
 * local flags. Checkout runs from the cart dialog to the payment dialog to viewModel.checkout. A
 * secret tap anywhere opens the PIN dialog, and a confirmed PIN hands control to onExitToSettings.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.kiosk.core.AppContextHolder
import app.ui.pin.PinDialog

/**
 * Composable principal: muestra Welcome, Ordering o la pantalla de éxito según state.view.
 */
@Composable
fun KioskScreen(
    onExitToSettings: () -> Unit,
    viewModel: KioskViewModel = viewModel(),
) {
    // All rendering reads this one snapshot, so the view and every dialog below reflect the same
    // state.
    val state = viewModel.state

    // Visibilidad de los diálogos de PIN, carrito y método de pago. Vive aquí, no en el VM.
    var showPin by remember { mutableStateOf(false) }
    // These flags use remember, not rememberSaveable, so they reset to false whenever this
    // composable leaves composition or the activity is recreated.
    var showingCart by remember { mutableStateOf(false) }
    var showingPaymentMethod by remember { mutableStateOf(false) }

    // Caja raíz: el gesto oculto que abre el PIN va en su modificador.
    Box(
        modifier = Modifier.fillMaxSize().secretTap { showPin = true },
        contentAlignment = Alignment.TopStart,
    ) {
        // Exactly one base view is drawn; the dialogs below come later in the Box and so draw on
        // top of it.
        when (state.view) {
            // The title is read from private preferences at each recomposition and is null when no
            // restaurantName has been saved.
            KioskScreen.WELCOME -> WelcomeScreen(
                title = AppContextHolder.appCtx
                    .getSharedPreferences("kiosk_config", 0)
                    .getString("restaurantName", null),
                slides = state.adSlides,
                language = state.language,
                onLanguageChange = viewModel::setLanguage,
                onStartOrdering = viewModel::goToOrder,
                onSecretTap = { showPin = true },
            )
            // The cart only opens when it has at least one line, so a tap on an empty cart does
            // nothing.
            KioskScreen.ORDER -> orderingScreen(
                viewModel = viewModel,
                onSecretTap = { showPin = true },
                onOpenCart = { if (state.cart.isNotEmpty()) showingCart = true },
            )
            // If SUCCESS is reached with a null placedOrder, nothing is drawn here.
            KioskScreen.SUCCESS -> state.placedOrder?.let { order ->
                OrderSuccessScreen(
                    language = state.language,
                    kfDisplay = order.kfDisplay,
                    orderCode = order.orderCode,
                    items = order.items,
                    amount = order.total,
                    onDone = { viewModel.goToWelcome() },
                )
            }
        }

        state.itemDetailFor?.let { item ->
            // Resolvemos las opciones de este producto por id, en el orden de su
            // optionGroupIds. Sin ids propios se usan las categorías que declaran
            // este producto.
            val itemOptions = if (item.optionGroupIds.isEmpty()) {
                // Only this fallback keeps groups with no choices; the explicit-id branch below
                // drops them.
                viewModel.state.options.filter { it.itemIds.contains(item.id) }
            } else {
                // Ids with no matching group are skipped while order is kept: ids [a, x, b] with x
                // unknown give [a, b].
                item.optionGroupIds.mapNotNull { gid ->
                    viewModel.state.options.firstOrNull { it.id == gid }
                }
                    // Saltamos las categorías sin elecciones.
                    .filter { it.choices.isNotEmpty() }
            }
            // Toppings have no fallback: a product with no toppingIds gets none, and unknown ids
            // are dropped as with options.
            val itemToppings = if (item.toppingIds.isEmpty()) {
                emptyList()
            } else {
                item.toppingIds.mapNotNull { tid: String ->
                    viewModel.state.toppings.firstOrNull { it.id == tid }
                }
            }
            itemDetailDialog(
                item = item,
                language = state.language,
                optionGroups = ArrayList(itemOptions),
                toppings = itemToppings,
                onSecretTap = { showPin = true },
                onDismiss = { viewModel.closeItemDetail() },
                onConfirm = { options, toppings, quantity ->
                    viewModel.addToCart(item, options, toppings, quantity)
                },
            )
        }

        // Diálogo del carrito.
        if (showingCart) {
            // Checkout swaps the flags, so the cart and payment dialogs are never both open.
            CartDialog(
                language = state.language,
                cart = state.cart,
                onSecretTap = { showPin = true },
                onDismiss = { showingCart = false },
                onIncrement = { id ->
                    viewModel.increment(id)
                },
                onDecrement = { id ->
                    viewModel.decrement(id)
                },
                onRemove = { id ->
                    viewModel.removeFromCart(id)
                },
                onCheckout = {
                    showingCart = false
                    showingPaymentMethod = true
                },
            )
        }

        // Diálogo de método de pago.
        if (showingPaymentMethod) {
            // Both figures are recomputed from the cart on every recomposition; lines of quantity
            // 2 and 1 priced 250 and 400 give 3 items and 650.
            val itemsCount = state.cart.sumOf { it.quantity }
            val total = state.cart.sumOf { it.totalPrice }
            PaymentMethodDialog(
                language = state.language,
                itemsCount = itemsCount,
                totalMinor = total,
                onSecretTap = { showPin = true },
                onDismiss = { showingPaymentMethod = false },
                onBack = {
                    showingPaymentMethod = false
                    showingCart = true
                },
                onProcess = { method ->
                    showingPaymentMethod = false
                    viewModel.checkout(method)
                },
            )
        }

        // Checked last so the PIN dialog draws above every other dialog.
        if (showPin) {
            // The stored PIN is read again each time the dialog is composed and passed on as null
            // when none is saved.
            val stored = AppContextHolder.appCtx.getSharedPreferences("kiosk_config", 0).getString("pin", null)
            PinDialog(
                configuredPin = stored,
                onDismiss = { showPin = false },
                onConfirm = { showPin = false; onExitToSettings() },
            )
        }
    }
}

/** Sets one of the screen's dialog flags, as the compiled click actions do. */
fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
    // Writing the value triggers recomposition of any composable that reads this state.
    state.value = value
}
