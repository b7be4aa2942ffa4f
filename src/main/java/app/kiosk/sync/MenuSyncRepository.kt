/*
 * Keeps the kiosk's menu availability flags and offline orders in step with Firestore. An
 * availability change is written to the local menu cache first and then pushed as one merged field
 * on the restaurant's visibility document. A failed push is queued in PendingMenuUpdates, and
 * syncPendingMenuUpdates retries the queue later. Offline orders with status "pending_sync" are
 * uploaded as new order documents and then marked "synced" locally with their Firestore id. Each
 * load-modify-save on either store runs under a lock on the store object, so it can't interleave
 * with other code that locks the same object.
 */
package app.kiosk.sync

import android.app.Application
import android.content.Context
import app.kiosk.AppContextHolder
import app.kiosk.MenuCacheStore
import app.kiosk.PendingOrderStore
import com.alrorix.kiosk.offline.data.PendingMenuUpdates
import com.alrorix.kiosk.offline.domain.MenuItem.Companion.copyWithClosed
import com.alrorix.kiosk.offline.domain.PendingOrder
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import java.util.Date

object MenuSyncRepository {
    /**
     * Returns how many queued updates were pushed, or 0 at once when the queue is empty. The
     * pushes run outside the lock because a suspending call can't sit inside a synchronized block.
     */
    suspend fun syncPendingMenuUpdates(app: Application): Int {
        val pending = com.alrorix.kiosk.offline.data.PendingMenuUpdates.loadPending(app)
        if (pending.isEmpty()) return 0
        val remaining = mutableListOf<com.alrorix.kiosk.offline.data.MenuUpdate>()
        var synced = 0
        for (upd in pending) {
            val ok = pushDocument(upd.docPath, upd.fieldKey, upd.menuItemId, upd.enabled)
            if (ok) {
                synced++
            } else {
                remaining.add(upd)
            }
        }
        // The stored queue is reloaded under the lock and keeps the failures and what was queued
        // while the pushes ran, so only pushed entries are dropped.
        synchronized(PendingMenuUpdates) {
            val current = PendingMenuUpdates.loadPending(app)
            // An entry is matched by equals. For example, with a queue of [A, B] where A is
            // pushed, B fails and C is queued during the pushes, the reloaded list is [A, B, C]
            // and [B, C] is saved.
            PendingMenuUpdates.savePending(app, current.filter { it in remaining || it !in pending })
        }
        return synced
    }

    /**
     * Writes {fieldKey: {menuItemId: enabled}} with merge, so the flags of other items in the same
     * map are kept. Any exception, including an invalid document path, becomes false, and callers
     * treat every failure as something to retry.
     */
    suspend fun pushDocument(docPath: String, fieldKey: String, menuItemId: String, enabled: Boolean): Boolean {
        return try {
            val firestore = Firebase.firestore
            val docRef = firestore.document(docPath)
            val data = mapOf(fieldKey to mapOf(menuItemId to enabled))
            docRef.set(data, SetOptions.merge()).await()
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * The cache is updated before any network work, so the kiosk shows the change even when
     * offline. In the cache, closed is stored as the inverse of enabled. If no restaurantId is
     * configured, the function returns after the cache save, and the change is neither pushed nor
     * queued.
     */
    suspend fun updateAvailability(
        app: Application,
        target: UpdateTarget,
        itemId: String,
        enabled: Boolean
    ) {
        val data = MenuCacheStore.loadMenuCache(app)
        val updated = when (target) {
            // Only entries with a matching id are replaced. An unknown id leaves the cache
            // unchanged, but the push below still happens.
            UpdateTarget.ITEM -> data.copy(menu = data.menu.map { if (it.id == itemId) it.copyWithClosed(!enabled) else it })
            UpdateTarget.CATEGORY -> data.copy(categories = data.categories.map { if (it.id == itemId) it.withIsClosed(!enabled) else it })
            UpdateTarget.TOPPING -> data.copy(toppings = data.toppings.map { if (it.id == itemId) it.withClosed(!enabled) else it })
            // Every option group is scanned, so a choice id that appears in several groups is
            // closed in all of them.
            UpdateTarget.OPTION_CHOICE -> data.copy(options = data.options.map { grp ->
                grp.withChoices(grp.choices.map { c ->
                    if (c.id == itemId) c.withClosed(!enabled) else c
                })
            })
        }
        MenuCacheStore.saveMenuCache(app, updated)

        val prefs = AppContextHolder.appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
        val storeId = prefs.getString("restaurantId", null) ?: return
        // For example, storeId "s1" gives "restaurants/s1/systemState/kioskVisibility".
        val docPath = "restaurants/$storeId/systemState/kioskVisibility"
        val ok = pushDocument(docPath, target.fieldKey, itemId, enabled)
        // A pushed change drops any older queued entry for the same item, so a later sync can't
        // push that stale value over it.
        if (ok) synchronized(PendingMenuUpdates) {
            val list = PendingMenuUpdates.loadPending(app).toMutableList()
            // The store is saved only when an entry was actually removed.
            if (list.removeAll { it.docPath == docPath && it.fieldKey == target.fieldKey && it.menuItemId == itemId }) PendingMenuUpdates.savePending(app, list)
        }
        if (!ok) {
            // Queue the change so a later sync can push it, replacing any older entry for the same item
            val pending = com.alrorix.kiosk.offline.data.PendingMenuUpdates
            synchronized(pending) {
                val list = pending.loadPending(app).toMutableList()
                list.removeAll { it.docPath == docPath && it.fieldKey == target.fieldKey && it.menuItemId == itemId }
                // Because of the removal above, the queue holds at most one entry per document,
                // field and item, and that entry carries the latest value.
                list.add(
                    com.alrorix.kiosk.offline.data.MenuUpdate(
                        docPath = docPath,
                        fieldKey = target.fieldKey,
                        menuItemId = itemId,
                        enabled = enabled
                    )
                )
                pending.savePending(app, list)
            }
        }
    }

    /**
     * The list of pending orders is taken once, so orders added during the loop wait for the next
     * call. After each upload succeeds, the store is reloaded and the order is found by orderCode,
     * so changes to other orders in the meantime are not overwritten. If that orderCode is gone,
     * nothing is saved, but the order still counts as synced. A failed upload leaves the order as
     * "pending_sync".
     */
    suspend fun syncPendingOrders(ctx: android.content.Context, storeId: String): SyncCounts {
        val pendingOrders = PendingOrderStore.loadPendingOrders(ctx)
            .filter { it.status == "pending_sync" }
        var synced = 0
        var failed = 0
        for (order in pendingOrders) {
            val result = uploadOrder(storeId, order)
            if (result.isSuccess) {
                val firebaseId = result.getOrNull()
                synchronized(PendingOrderStore) {
                    val orders = PendingOrderStore.loadPendingOrders(ctx).toMutableList()
                    val idx = orders.indexOfFirst { it.orderCode == order.orderCode }
                    if (idx >= 0) {
                        orders[idx] = orders[idx].copy(
                            status = "synced",
                            orderId = firebaseId,
                            syncedAt = Date().toInstant().toString()
                        )
                        PendingOrderStore.savePendingOrders(ctx, orders)
                    }
                }
                synced++
            } else {
                failed++
            }
        }
        return SyncCounts(synced, failed)
    }

    suspend fun uploadOrder(storeId: String, order: PendingOrder): Result<String> {
        return try {
            val firestore = Firebase.firestore
            // Item uids are roundId plus the item index, for example "r-<millis>-<random>-0" for
            // the first item.
            val roundId = "r-${System.currentTimeMillis()}-${(0..999999).random()}"
            val nowTs = Timestamp.now()
            val itemsData = order.items.mapIndexed { idx, item ->
                mapOf(
                    "id" to item.menuItemId,
                    "name" to item.name,
                    "price" to item.price,
                    "customPrice" to item.price,
                    "quantity" to item.quantity,
                    "imageUrl" to "",
                    "selectedOptions" to item.selectedOptions.map { opt ->
                        mapOf("groupId" to opt.groupId, "choiceId" to opt.choiceId, "name" to opt.name, "priceDelta" to opt.priceDelta)
                    },
                    "selectedToppings" to item.selectedToppings.map { topping ->
                        mapOf("toppingId" to topping.toppingId, "name" to topping.name, "price" to topping.price, "quantity" to topping.quantity)
                    },
                    "uid" to "$roundId-$idx",
                    "roundId" to roundId,
                    "orderedAt" to nowTs
                )
            }
            // Counter number is the trailing "#<digits>" of the display text
            val counterMatch = Regex("#(\\d+)$").find(order.kfCounterDisplay)
            // For example, "Takeout #12" gives 12. Text with no trailing "#digits", or digits too
            // large for an Int, gives 0.
            val counter = counterMatch?.groupValues?.get(1)?.toIntOrNull() ?: 0
            // The server sets createdAt when the write arrives, while each item's orderedAt holds
            // the device's time at upload.
            val orderData = mapOf(
                "orderCode" to order.orderCode,
                "version" to 1,
                "items" to itemsData,
                "subtotal" to order.subtotal,
                "total" to order.total,
                "totalItems" to order.totalItems,
                "customerCount" to 1,
                "status" to "pending",
                "isPaid" to false,
                "discount" to 0,
                "createdAt" to FieldValue.serverTimestamp(),
                "type" to "takeout",
                "isTakeout" to true,
                "tableId" to "stand-order",
                "tableName" to order.kfCounterDisplay,
                "takeoutCounter" to counter,
                "takeoutSource" to "kiosk_offline",
                "isStandOrder" to true
            )
            val newOrder = firestore.collection("restaurants/$storeId/orders").document()
            newOrder.set(orderData).await()
            Result.success(newOrder.id)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
