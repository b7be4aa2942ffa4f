package app.kiosk.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.kiosk.core.AppContextHolder
import app.kiosk.pin.PinDialog

/**
 * Composable principal: muestra Welcome, Ordering o la pantalla de éxito según state.view.
 */
@Composable
fun KioskScreen(
    onExitToSettings: () -> Unit,
    viewModel: KioskViewModel = viewModel(),
) {
    val state = viewModel.state

    // Visibilidad de los diálogos de PIN, carrito y método de pago. Vive aquí, no en el VM.
    var showPin by remember { mutableStateOf(false) }
    // These handlers never leave both flags true: checkout swaps cart for payment, and cancel
    // swaps back. remember keeps them only while this screen stays in composition.
    var showingCart by remember { mutableStateOf(false) }
    var showingPaymentMethod by remember { mutableStateOf(false) }

    // Caja raíz: el gesto oculto que abre el PIN va en su modificador.
    Box(
        modifier = Modifier.fillMaxSize().secretTapModifier { showPin = true },
        contentAlignment = Alignment.TopStart,
    ) {
        when (state.view) {
            AppView.Welcome -> WelcomeScreen(
                restaurantName = AppContextHolder.appCtx
                    .getSharedPreferences("kiosk_config", 0)
                    .getString("restaurantName", null),
                availableLanguages = state.availableLanguages,
                language = state.language,
                onLanguageChange = viewModel::setLanguage,
                onStart = viewModel::goToOrder,
                onOpenPin = { showPin = true },
            )
            // Taps on the cart are ignored while it is empty.
            AppView.Ordering -> orderingScreen(
                viewModel = viewModel,
                onOpenPin = { showPin = true },
                onOpenCart = { if (state.cart.isNotEmpty()) showingCart = true },
            )
            // When placedOrder is null in this view nothing is drawn, and only the hidden tap on
            // the root box stays active.
            AppView.OrderSuccess -> state.placedOrder?.let { order ->
                OrderSuccessScreen(
                    language = state.language,
                    code = order.kioskDisplay,
                    orderCode = order.orderCode,
                    items = order.items,
                    total = order.total,
                    onDone = { viewModel.goToWelcome() },
                )
            }
        }

        // Declared after the view so it draws over it. Cart, payment and PIN dialogs come later
        // and draw above it.
        state.itemDetailFor?.let { item ->
            // Resolvemos las opciones de este producto por id, en el orden de su
            // optionGroupIds. Sin ids propios se usan las categorías que declaran
            // este producto.
            val itemOptions = if (item.optionGroupIds.isEmpty()) {
                viewModel.state.options.filter { it.itemIds.contains(item.id) }
            } else {
                // The result follows optionGroupIds order. Ids with no matching group are dropped,
                // and a repeated id repeats its group.
                item.optionGroupIds.mapNotNull { gid ->
                    viewModel.state.options.firstOrNull { it.id == gid }
                }
                    // Saltamos las categorías sin elecciones.
                    .filter { it.choices.isNotEmpty() }
            }
            val itemToppings = if (item.toppingIds.isEmpty()) {
                emptyList()
            } else {
                // Unknown topping ids are dropped. If two toppings share an id, the first one in
                // state.toppings wins.
                item.toppingIds.mapNotNull { tid: String ->
                    viewModel.state.toppings.firstOrNull { it.id == tid }
                }
            }
            itemDetailDialog(
                item = item,
                language = state.language,
                optionGroups = itemOptions,
                availableToppings = itemToppings,
                onOpenPin = { showPin = true },
                onDismiss = { viewModel.closeItemDetail() },
                onAddToCart = { options, toppings, quantity ->
                    viewModel.addToCart(item, options, toppings, quantity)
                },
            )
        }

        // Diálogo del carrito.
        if (showingCart) {
            CartDialog(
                language = state.language,
                cart = state.cart,
                onOpenPin = { showPin = true },
                onBack = { showingCart = false },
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
            // Example: lines with quantity 2 and 1 give itemsCount 3, and totalPrice 450 and 300
            // give 750, passed as totalMinor.
            val itemsCount = state.cart.sumOf { it.quantity }
            val total = state.cart.sumOf { it.totalPrice }
            PaymentMethodDialog(
                language = state.language,
                itemsCount = itemsCount,
                totalMinor = total,
                onOpenPin = { showPin = true },
                onBack = { showingPaymentMethod = false },
                onCancelled = {
                    showingPaymentMethod = false
                    showingCart = true
                },
                onCheckout = { method ->
                    showingPaymentMethod = false
                    viewModel.checkout(method)
                },
            )
        }

        // Drawn last so the PIN dialog sits above any dialog already open. The stored PIN is
        // re-read each time it opens, and is null when none was ever saved.
        if (showPin) {
            val stored = AppContextHolder.appCtx.getSharedPreferences("kiosk_config", 0).getString("pin", null)
            PinDialog(
                configuredPin = stored,
                onDismiss = { showPin = false },
                onSuccess = { showPin = false; onExitToSettings() },
            )
        }
    }
}
