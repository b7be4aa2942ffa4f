/*
 * Robolectric tests for MenuCacheLoader.load. They write Firestore documents, serve images from a
 * local HttpServer, then check the saved menu cache, the cached image files, the logo file and the
 * restaurant name preference. The first test covers the full success path. The second checks that
 * a failing read returns an error and leaves the earlier cache in place.
 */
package app.kiosk.sync

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.kiosk.AppContextHolder
import app.kiosk.MenuCacheStore
import app.menu.findCachedImage
import com.google.firebase.firestore.FirebaseFirestore
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class MenuCacheLoaderTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = FirebaseFirestore.getInstance()
    private val image = byteArrayOf(1, 2, 3, 4)
    /**
     * Port 0 makes the OS pick a free port. Paths containing "missing" get a 404 with no body
     * (length -1); every other path gets 200 with the four image bytes.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val ok = !ex.requestURI.path.contains("missing")
            ex.sendResponseHeaders(if (ok) 200 else 404, if (ok) image.size.toLong() else -1)
            if (ok) ex.responseBody.write(image)
            ex.close()
        }
        start()
    }
    /**
     * Built from the port actually bound, so image URLs reach this server.
     */
    private val base = "http://127.0.0.1:${server.address.port}"

    @Before
    fun setUp() {
        // Set before each test, because the prefs read at the end of the first test go through
        // AppContextHolder.
        AppContextHolder.appCtx = app
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * runBlocking makes the test wait for the load to finish, and the load runs inside a
     * supervisorScope.
     */
    private fun load(restaurantId: String) = runBlocking { supervisorScope { with(MenuCacheLoader) { load(app, restaurantId) } } }

    @Test
    fun loadsTheWholeMenuWithImagesAndVisibility() {
        val r = "restaurants/full"
        db.document(r).set(mapOf("name" to "Sakura", "logoUrl" to "$base/logo.png",
            "adSlides" to listOf(mapOf("id" to "s1", "imageUrl" to "$base/s1.jpg"), mapOf("imageUrl" to "$base/missing.jpg"))))
        db.document("$r/categories/main").set(mapOf("name" to "Main", "sortOrder" to 3))
        // Documents under menuItems are not loaded: only "ramen" and "gyoza" from menu appear in
        // the cache.
        db.document("$r/menuItems/old").set(mapOf("name" to "Unused"))
        db.document("$r/menu/ramen").set(mapOf("name" to "Ramen", "name_en" to "Ramen EN", "category" to "main", "price" to 900,
            "imageUrl" to "$base/ramen.png", "optionGroupIds" to listOf("spice")))
        // isClosed is false here, but the visibility document disables gyoza, and the test expects
        // it closed.
        db.document("$r/menu/gyoza").set(mapOf("name" to "Gyoza", "price" to 400, "isClosed" to false))
        // A maxSelection of 2 is expected to make the group multi-select.
        db.document("$r/options/spice").set(mapOf("name" to "Spice", "maxSelection" to 2,
            "options" to listOf(mapOf("id" to "hot", "name" to "Hot", "priceDelta" to 30))))
        db.document("$r/toppings/egg").set(mapOf("name" to "Egg", "price" to 100, "imageUrl" to "$base/egg.webp"))
        db.document("$r/toppingGroups/g").set(mapOf("name" to "Extras", "toppingIds" to listOf("egg"), "max" to 2))
        // The string "false" for egg is expected to close the topping just as a boolean false
        // does. categoryEnabled true leaves main open.
        db.document("$r/systemState/kioskVisibility").set(mapOf("itemEnabled" to mapOf("gyoza" to false),
            "toppingEnabled" to mapOf("egg" to "false"), "optionItemEnabled" to mapOf("hot" to false), "categoryEnabled" to mapOf("main" to true)))

        val result = load("full")

        // The loader's error is used as the assertion message, so a failure shows why the load
        // failed.
        assertTrue(result.error, result.success)
        val cache = MenuCacheStore.loadMenuCache(app)
        val menu = cache.menu.associateBy { it.id }
        assertEquals(setOf("ramen", "gyoza"), menu.keys)
        assertEquals("main", menu.getValue("ramen").categoryId)
        assertEquals("Ramen EN", menu.getValue("ramen").nameEn)
        assertTrue(menu.getValue("gyoza").isClosed)
        assertFalse(cache.categories.single().isClosed)
        assertEquals(3, cache.categories.single().order)
        val spice = cache.options.single()
        assertTrue(spice.multi)
        assertTrue(spice.choices.single().isClosed)
        assertTrue(cache.toppings.single().isClosed)
        assertEquals(2, cache.toppingGroups.single().max)
        assertNotNull(cache.syncedAt)
        // The first slide's image is stored under "slide_" plus its id. The failed slide has none.
        assertEquals(listOf("slide_s1", null), cache.adSlides.map { it.localImageId })
        assertArrayEquals(image, findCachedImage(app, "ramen")!!.readBytes())
        // The cached file keeps the .png extension from the image URL.
        assertTrue(findCachedImage(app, "ramen")!!.name.endsWith(".png"))
        // Topping images are cached under "topping_" plus the topping id.
        assertNotNull(findCachedImage(app, "topping_egg"))
        assertNotNull(findCachedImage(app, "slide_s1"))
        // gyoza has no imageUrl, so nothing is cached for it.
        assertNull(findCachedImage(app, "gyoza"))
        // The logo is saved under a fixed file name in filesDir.
        assertArrayEquals(image, File(app.filesDir, "restaurant_logo.png").readBytes())
        assertEquals("Sakura", AppContextHolder.prefs().getString("restaurantName", null))
    }

    @Test
    fun aFailingReadReturnsFailureAndKeepsTheCache() {
        // A known syncedAt is stored first, so the test can show the failed load did not overwrite
        // the cache.
        MenuCacheStore.saveMenuCache(app, MenuCacheStore.loadMenuCache(app).copy(syncedAt = "before"))

        // "restaurants/bad/id" has three segments, which Firestore does not accept as a document
        // path, so the read fails.
        val result = load("bad/id")

        assertFalse(result.success)
        // The error names the path that failed.
        assertTrue(result.error!!.contains("restaurants/bad/id"))
        // The earlier cache is still there after the failed load.
        assertEquals("before", MenuCacheStore.loadMenuCache(app).syncedAt)
    }
}
