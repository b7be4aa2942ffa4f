/*
 * Places the current cart as an order. It assigns a sequential display number and a random order
 * code, snapshots the cart into a PendingOrder, and appends it to the stored pending list. It then
 * starts background submission and a restaurant config reload on the given scope, and finally
 * switches the ViewModel to the success screen with an empty cart and a summary of the order.
 */
package app.kiosk.ui

import android.app.Application
import android.content.Context
import app.kiosk.AppContextHolder
import app.kiosk.OrderFeedback
import app.kiosk.PendingOrderStore
import com.alrorix.kiosk.offline.domain.PendingOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

class PlaceOrderJob(
    private val viewModel: KioskViewModel,
    private val application: Application
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        // 🔥 KF番号採番
        val prefs = AppContextHolder.appCtx
            .getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
        // The counter is incremented and saved before anything else, so a stored 41 yields 42 and
        // "KF#0042"; padStart only pads, so 12345 shows as "KF#12345".
        val nextSeq = prefs.getInt("kfCounter", 0) + 1
        prefs.edit().putInt("kfCounter", nextSeq).apply()

        val kfCounterDisplay = "KF#${nextSeq.toString().padStart(4, '0')}"
        // The code takes the first eight characters of a random UUID, which is exactly its first
        // hex group.
        val orderCode = "KF-${UUID.randomUUID().toString().take(8)}"

        // toList copies the cart, so the order keeps its items after the cart is cleared below;
        // quantities of 2 and 1 give totalItems 3.
        val cartSnapshot = viewModel.state.cart.toList()

        val totalPrice = cartSnapshot.sumOf { it.totalPrice }
        val totalItems = cartSnapshot.sumOf { it.quantity }

        val order = PendingOrder(
            orderCode = orderCode,
            kfCounterDisplay = kfCounterDisplay,
            items = cartSnapshot,
            total = totalPrice,
            subtotal = totalPrice,
            totalItems = totalItems,
            createdAt = Date().toInstant().toString(),
            restaurantId =
                AppContextHolder.appCtx
                    .getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .getString("restaurantId", null)
        )

        // Load, append and save run under one lock, so no other block synchronized on
        // PendingOrderStore can interleave with them and drop an appended order.
        synchronized(PendingOrderStore) {
            val current = PendingOrderStore.loadPendingOrders(application).toMutableList()
            current.add(order)
            PendingOrderStore.savePendingOrders(application, current)
        }

        // 保存 → 同期を試行
        scope.launch(Dispatchers.IO) {
            // Submission starts only after the order is in the stored list; both launches run
            // concurrently on the IO dispatcher and are not awaited.
            PendingOrderSubmitter(application, order).submit()
        }
        scope.launch(Dispatchers.IO) {
            RestaurantConfigLoader(application).load()
        }

        // 失敗しても無視
        runCatching {
            OrderFeedback.onOrderPlaced(
                application,
                viewModel.state.language
            )
        }

        // State is read again here rather than reused from the start, so changes made while
        // saving, such as the language, survive the copy.
        val current = viewModel.state

        viewModel.setState(
            current.copy(
                view = KioskScreen.SUCCESS,
                cart = emptyList(),
                confirming = false,
                placedOrder = OrderSummary(
                    kfDisplay = kfCounterDisplay,
                    orderCode = orderCode,
                    items = cartSnapshot,
                    total = totalPrice
                )
            )
        )
    }
}
