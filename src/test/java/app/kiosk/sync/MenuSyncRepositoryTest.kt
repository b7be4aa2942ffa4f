/*
 * Drives MenuSyncRepository against Firestore under Robolectric for two jobs: uploading pending
 * orders and changing menu availability. Orders go in through PendingOrderStore, are pushed by
 * syncPendingOrders, and are then read back from the restaurant's orders collection and from the
 * local store. Availability toggles write both the menu cache and the kioskVisibility document.
 * When writes fail, the changes fall into the PendingMenuUpdates queue, which
 * syncPendingMenuUpdates drains later. Setting db.writeError makes Firestore writes fail until
 * tearDown clears it, so each test starts with writes succeeding.
 */
package app.kiosk.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.kiosk.AppContextHolder
import app.kiosk.MenuCacheStore
import app.kiosk.PendingOrderStore
import com.alrorix.kiosk.offline.data.MenuUpdate
import com.alrorix.kiosk.offline.data.PendingMenuUpdates
import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuCacheData
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.PendingOrder
import com.alrorix.kiosk.offline.domain.SelectedOption
import com.alrorix.kiosk.offline.domain.SelectedTopping
import com.alrorix.kiosk.offline.domain.Topping
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuSyncRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = FirebaseFirestore.getInstance()

    @Before
    fun setUp() {
        // Set first so that the AppContextHolder.prefs() calls in the tests have an application
        // context to work from.
        AppContextHolder.appCtx = app
    }

    @After
    fun tearDown() {
        // Cleared after each test so a failure injected by one test cannot make the next test's
        // writes fail.
        db.writeError = null
    }

    /**
     * Builds one line of two ramen: 900, plus 30 for the hot spice, plus 100 for one egg, gives
     * 1030 each, so 2060 for the line, the subtotal and the total. The counter display KF#0042 is
     * what the upload is expected to turn into takeoutCounter 42.
     */
    private fun order(code: String, status: String = "pending_sync") = PendingOrder(
        orderCode = code, kfCounterDisplay = "KF#0042", status = status,
        items = listOf(CartItem("line", "ramen", "Ramen", 900, 2, 2060,
            listOf(SelectedOption("spice", "hot", "Hot", 30)), listOf(SelectedTopping("egg", "Egg", 100, 1)))),
        subtotal = 2060, total = 2060, totalItems = 2, createdAt = "2026-12-16T00:00:00Z", restaurantId = "orders")

    @Test
    fun pendingOrdersAreUploadedAndMarkedSynced() {
        // Only KF-a is still pending_sync, so the already synced KF-b must be skipped; that gives
        // one upload and no failures.
        PendingOrderStore.savePendingOrders(app, listOf(order("KF-a"), order("KF-b", "synced")))

        val counts = runBlocking { MenuSyncRepository.syncPendingOrders(app, "orders") }

        assertEquals(SyncCounts(1, 0), counts)
        // The collection path comes from the restaurant id passed to the sync, and single() fails
        // if KF-b was uploaded too.
        val doc = db.collection("restaurants/orders/orders").get().result.documents.single()
        assertEquals("KF-a", doc.getString("orderCode"))
        assertEquals(42L, doc.getLong("takeoutCounter"))
        assertEquals("KF#0042", doc.getString("tableName"))
        // Uploaded orders carry status pending, not the local pending_sync.
        assertEquals("pending", doc.getString("status"))
        assertEquals(2060L, doc.getLong("total"))
        // The ISO createdAt string is expected to arrive in Firestore as a Timestamp.
        assertTrue(doc.get("createdAt") is Timestamp)
        val item = (doc.get("items") as List<*>).single() as Map<*, *>
        assertEquals("ramen", item["id"])
        // Firestore hands integers back as Long, so the quantities are compared as 2L and 1L.
        assertEquals(2L, item["quantity"])
        assertEquals("hot", ((item["selectedOptions"] as List<*>).single() as Map<*, *>)["choiceId"])
        assertEquals(1L, ((item["selectedToppings"] as List<*>).single() as Map<*, *>)["quantity"])
        val saved = PendingOrderStore.loadPendingOrders(app).first()
        assertEquals("synced", saved.status)
        // Syncing writes the new document id back onto the stored order, along with the synced
        // status.
        assertEquals(doc.id, saved.orderId)
    }

    @Test
    fun aRejectedUploadCountsAsFailedAndStaysPending() {
        PendingOrderStore.savePendingOrders(app, listOf(order("KF-c")))
        db.writeError = FirebaseFirestoreException("unavailable")

        val counts = runBlocking { MenuSyncRepository.syncPendingOrders(app, "rejected") }

        // The second count is failures; the rejected write leaves the order pending_sync, so a
        // later sync can still pick it up.
        assertEquals(SyncCounts(0, 1), counts)
        assertEquals("pending_sync", PendingOrderStore.loadPendingOrders(app).single().status)
    }

    @Test
    fun availabilityChangesTheCacheAndFirestoreOrIsQueued() {
        // updateAvailability takes no restaurant id, and the visibility document path below is
        // built from this stored id.
        AppContextHolder.prefs().edit().putString("restaurantId", "vis").commit()
        MenuCacheStore.saveMenuCache(app, MenuCacheData(
            categories = listOf(Category("c")), menu = listOf(MenuItem("i"), MenuItem("j")),
            options = listOf(OptionGroup("g", choices = listOf(OptionChoice("x")))), toppings = listOf(Topping("t"))))
        val vis = db.document("restaurants/vis/systemState/kioskVisibility")

        // Four online toggles: item i and choice x are closed, and j is closed and then reopened,
        // so j's last write must win in both the cache and Firestore.
        runBlocking {
            MenuSyncRepository.updateAvailability(app, SyncTarget.ITEM, "i", false)
            MenuSyncRepository.updateAvailability(app, SyncTarget.OPTION_CHOICE, "x", false)
            MenuSyncRepository.updateAvailability(app, SyncTarget.ITEM, "j", false)
            MenuSyncRepository.updateAvailability(app, SyncTarget.ITEM, "j", true)
        }
        var cache = MenuCacheStore.loadMenuCache(app)
        // isClosed is the inverse of the flag written to Firestore: i is closed and stored as i to
        // false, while j is open and stored as j to true.
        assertEquals(listOf(true, false), cache.menu.map { it.isClosed })
        assertTrue(cache.options.single().choices.single().isClosed)
        // Each target kind writes its own map field in kioskVisibility: itemEnabled here,
        // optionItemEnabled for choices, and toppingEnabled and categoryEnabled below.
        assertEquals(mapOf("i" to false, "j" to true), vis.get().result.get("itemEnabled"))
        assertEquals(mapOf("x" to false), vis.get().result.get("optionItemEnabled"))

        // With writes failing, the cache still changes at once while the Firestore updates are
        // queued.
        db.writeError = FirebaseFirestoreException("offline")
        runBlocking {
            MenuSyncRepository.updateAvailability(app, SyncTarget.TOPPING, "t", false)
            MenuSyncRepository.updateAvailability(app, SyncTarget.CATEGORY, "c", false)
            MenuSyncRepository.updateAvailability(app, SyncTarget.CATEGORY, "c", true)
        }
        cache = MenuCacheStore.loadMenuCache(app)
        assertTrue(cache.toppings.single().isClosed)
        assertFalse(cache.categories.single().isClosed)
        // The queue keeps one entry per id holding its latest value, so closing and reopening c
        // leaves just c to true, after t to false.
        assertEquals(listOf("t" to false, "c" to true), PendingMenuUpdates.loadPending(app).map { it.menuItemId to it.enabled })
        // No topping write reached Firestore while writes were failing.
        assertEquals(null, vis.get().result.get("toppingEnabled"))

        db.writeError = null
        // Switched back on while online, the topping's queued change is dropped, so the sync can't undo it.
        runBlocking { MenuSyncRepository.updateAvailability(app, SyncTarget.TOPPING, "t", true) }
        // Only the c entry is left to push, so the sync reports one update and the queue ends
        // empty.
        assertEquals(1, runBlocking { MenuSyncRepository.syncPendingMenuUpdates(app) })
        assertEquals(mapOf("t" to true), vis.get().result.get("toppingEnabled"))
        assertEquals(mapOf("c" to true), vis.get().result.get("categoryEnabled"))
        assertTrue(PendingMenuUpdates.loadPending(app).isEmpty())
    }

    @Test
    fun aChangeQueuedWhileTheSyncPushesStaysQueued() {
        AppContextHolder.prefs().edit().putString("restaurantId", "race").commit()
        val path = "restaurants/race/systemState/kioskVisibility"
        PendingMenuUpdates.savePending(app, listOf(MenuUpdate(path, "itemEnabled", "i", false)))
        // Guards the listener so the failing toggle happens once, even though later snapshots
        // still contain itemEnabled.
        var toggled = false
        // As the sync's push lands, staff switch another item off and that write fails.
        val listener = db.document(path).addSnapshotListener { snap, _ ->
            if (snap?.get("itemEnabled") != null && !toggled) {
                toggled = true
                // The failure is switched on only around this one toggle, so j's change is queued,
                // and it is switched off again so later writes succeed.
                db.writeError = FirebaseFirestoreException("offline")
                runBlocking { MenuSyncRepository.updateAvailability(app, SyncTarget.ITEM, "j", false) }
                db.writeError = null
            }
        }

        // The sync reports its one pushed entry, yet the queue must still hold j afterwards, so
        // the sync has to remove only what it pushed rather than clear the whole queue.
        assertEquals(1, runBlocking { MenuSyncRepository.syncPendingMenuUpdates(app) })
        // Removed so this listener cannot fire during any later writes.
        listener.remove()
        assertEquals(listOf("j" to false), PendingMenuUpdates.loadPending(app).map { it.menuItemId to it.enabled })
    }
}
