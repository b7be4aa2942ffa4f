/*
 * Checks that RealtimeSync.start copies a restaurant's categories, menu, options, toppings and
 * kioskVisibility from Firestore into the menu cache and changes syncFlow.value. It also checks
 * that later document writes do the same. The data is seeded before start, and the cache is read
 * straight after start and after each set, with no waiting. tearDown stops the sync so its
 * listeners do not carry into other tests.
 */
package app.kiosk.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.kiosk.AppContextHolder
import app.kiosk.MenuCacheStore
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RealtimeSyncTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = FirebaseFirestore.getInstance()

    @Before
    fun setUp() {
        AppContextHolder.appCtx = app
    }

    @After
    fun tearDown() = RealtimeSync.stop()

    @Test
    fun snapshotsReachTheMenuCacheAndTellTheScreens() {
        val r = "restaurants/live"
        db.document("$r/categories/drinks").set(mapOf("name" to "Drinks", "name_ja" to "飲み物", "order" to 2))
        db.document("$r/menu/tea").set(mapOf("name" to "Tea", "name_ja" to "お茶", "categoryId" to "drinks", "price" to 300, "sortOrder" to 4))
        db.document("$r/menu/cola").set(mapOf("name" to "Cola", "categoryId" to "drinks", "price" to 250))
        db.document("$r/options/size").set(mapOf("name" to "Size", "min" to 1, "max" to 1,
            "choices" to listOf(mapOf("id" to "l", "name" to "Large", "price" to 50))))
        db.document("$r/toppings/ice").set(mapOf("name" to "Ice", "price" to 0))
        // cola is switched off before start, so it should load already closed.
        db.document("$r/systemState/kioskVisibility").set(mapOf("itemEnabled" to mapOf("cola" to false)))
        // Taken before start so the test can later show that start changed syncFlow's value.
        val before = RealtimeSync.syncFlow.value

        RealtimeSync.start(app, "live")

        val cache = MenuCacheStore.loadMenuCache(app)
        // cola, which has no sortOrder, is expected ahead of tea, which has sortOrder 4.
        assertEquals(listOf("cola", "tea"), cache.menu.map { it.id })
        assertEquals("お茶", cache.menu[1].nameJa)
        // The menu's sortOrder field and the category's order field both land in the cached order
        // property.
        assertEquals(4, cache.menu[1].order)
        assertEquals(2, cache.categories.single().order)
        val size = cache.options.single()
        assertEquals(listOf(50L), size.choices.map { it.priceDelta })
        // A min of 1 is expected to make the group required, and the choice price of 50 arrives as
        // priceDelta 50L.
        assertTrue(size.required)
        assertEquals("Ice", cache.toppings.single().name)
        assertNotEquals(before, RealtimeSync.syncFlow.value)

        // A later change to the menu reaches the cache; the visibility document closes items it lists and
        // opens them again.
        Thread.sleep(2)
        val beforeChange = RealtimeSync.syncFlow.value
        db.document("$r/menu/tea").set(mapOf("name" to "Green tea", "categoryId" to "drinks", "price" to 320))
        // tea's flag here is the string false, which must close it just as the boolean would.
        db.document("$r/systemState/kioskVisibility").set(mapOf("itemEnabled" to mapOf("cola" to false, "tea" to "false")))
        val changed = MenuCacheStore.loadMenuCache(app).menu.associateBy { it.id }
        assertEquals("Green tea", changed.getValue("tea").name)
        assertTrue(changed.getValue("tea").isClosed)
        db.document("$r/systemState/kioskVisibility").set(mapOf("itemEnabled" to mapOf("cola" to false, "tea" to true)))
        // Reopening tea with true leaves only cola closed, in the cache order cola then tea.
        assertEquals(listOf(true, false), MenuCacheStore.loadMenuCache(app).menu.map { it.isClosed })
        assertNotEquals(beforeChange, RealtimeSync.syncFlow.value)
    }
}
