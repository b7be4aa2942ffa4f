/*
 * Exercises KioskScreen in a 1280 by 800 dp Robolectric window against a fixed menu cache. The
 * cache holds a two-level category tree in which the Cold sub-category and the Curry item are
 * closed, and Ramen needs a spice choice and offers an egg topping. setUp stores the restaurant
 * name and the cache before building KioskViewModel, then hands that same view model to the
 * screen, so tests can read vm.state alongside the UI. The tests drive the screen by its visible
 * text and check prices, cart lines, the PIN gate to settings and, for counter payment, printing
 * and upload.
 */
package app.kiosk.ui

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.kiosk.AppContextHolder
import app.kiosk.resumeComposeUiDispatcher
import app.kiosk.MenuCacheStore
import app.kiosk.PendingOrderStore
import bluetooth.BluetoothPrinter
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuCacheData
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.Topping
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import printer.RecordingStream
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class KioskScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var vm: KioskViewModel
    private var settingsOpened = 0

    @Before
    fun setUp() {
        resumeComposeUiDispatcher()
        // The welcome screen shows this stored restaurant name.
        AppContextHolder.prefs().edit().putString("restaurantName", "Sakura").commit()
        // Food's children are Noodles then Rice, by order; Drinks has the closed Cold first and
        // Hot drinks second.
        MenuCacheStore.saveMenuCache(app, MenuCacheData(
            categories = listOf(
                Category("food", "Food", order = 1), Category("noodles", "Noodles", parentId = "food", order = 1),
                Category("rice", "Rice", parentId = "food", order = 2),
                Category("drinks", "Drinks", order = 2), Category("cold", "Cold", parentId = "drinks", order = 1, isClosed = true),
                Category("hot", "Hot drinks", parentId = "drinks", order = 2)),
            menu = listOf(
                MenuItem("ramen", "Ramen", subCategoryId = "noodles", price = 900, optionGroupIds = listOf("spice"), toppingIds = listOf("egg")),
                MenuItem("udon", "Udon", subCategoryId = "noodles", price = 700),
                MenuItem("curry", "Curry", subCategoryId = "rice", price = 800, isClosed = true),
                MenuItem("tea", "Green tea", subCategoryId = "hot", price = 300)),
            options = listOf(OptionGroup("spice", "Spice", required = true, choices = listOf(OptionChoice("mild", "Mild"), OptionChoice("hot", "Extra hot", 30)))),
            toppings = listOf(Topping("egg", "Egg", 100))))
        // Built once and passed into the screen, so vm.state reflects the screen's own state.
        vm = ViewModelProvider(rule.activity, ViewModelProvider.AndroidViewModelFactory(app))[KioskViewModel::class.java]
        // Each call to onExitToSettings is counted, so a test can check that the PIN gate opened
        // settings exactly once.
        rule.setContent { KioskScreen(onExitToSettings = { settingsOpened++ }, viewModel = vm) }
    }

    private fun text(value: String) = rule.onNodeWithText(value)

    /**
     * The welcome screen starts in Japanese, so the English strings asserted later need this
     * switch first.
     */
    private fun startInEnglish() {
        text("English").performClick()
        text("Start order").performClick()
    }

    @Test
    fun sevenPacedTapsOpenThePinDialogThatChecksTheStoredPin() {
        AppContextHolder.prefs().edit().putString("pin", "1234").commit()
        // The taps are paced in wall-clock time, 300 to 1000 ms apart.
        repeat(7) {
            Thread.sleep(450)
            // Each tap lands near the root's top-left corner, four pixels in from each edge.
            rule.onRoot().performTouchInput { click(Offset(4f, 4f)) }
        }
        text("Nhập mã PIN").assertIsDisplayed()
        "1111".forEach { text("$it").performClick() }
        text("PIN không đúng").assertIsDisplayed()
        assertEquals(0, settingsOpened)
        "1234".forEach { text("$it").performClick() }
        assertEquals(1, settingsOpened)
        text("Nhập mã PIN").assertDoesNotExist()
    }

    @Test
    fun welcomeShowsTheRestaurantSwitchesLanguageAndStartsOrdering() {
        text("Sakura").assertIsDisplayed()
        text("ようこそ！").assertIsDisplayed()
        text("English").performClick()
        text("Welcome!").assertIsDisplayed()
        text("Start order").performClick()
        text("Udon").assertIsDisplayed()
    }

    @Test
    fun orderingFollowsCategoriesMarksSoldOutAndSearches() {
        startInEnglish()
        text("Ramen").assertIsDisplayed()
        text("Green tea").assertDoesNotExist()
        text("Drinks").performClick()
        // Cold comes first among Drinks' sub-categories but is closed, so the tab is expected to
        // select Hot drinks instead.
        assertEquals("hot", vm.state.selectedSubCategoryId)
        text("Green tea").assertIsDisplayed()
        text("Food").performClick()
        text("Rice").performClick()
        // Curry is Rice's only item and is closed, so it shows the sold-out label.
        text("Sold out").assertIsDisplayed()
        text("Noodles").performClick()
        text("Search...").assertIsDisplayed()
        // The search field is the only node that accepts text input; ud matches Udon but not
        // Ramen.
        rule.onNode(hasSetTextAction()).performTextInput("ud")
        text("Udon").assertIsDisplayed()
        text("Ramen").assertDoesNotExist()
    }

    @Test
    fun itemDetailNeedsTheRequiredChoiceAndAddsWithToppingsAndQuantity() {
        startInEnglish()
        text("Ramen").performClick()
        text("Add to cart").performClick()
        // Adding without the required spice choice shows this message and keeps the dialog open.
        text("Spice: At least 1 required").assertIsDisplayed()
        text("Extra hot").performClick()
        // The first plus is the egg's: 900, plus 30 for Extra hot, plus 100 for one egg, gives
        // 1030.
        rule.onAllNodesWithText("+")[0].performClick()
        text("1030円").assertIsDisplayed()
        // The second plus raises the quantity to 2, doubling 1030 to 2060.
        rule.onAllNodesWithText("+")[1].performClick()
        text("2060円").assertIsDisplayed()
        text("Add to cart").performClick()

        val line = vm.state.cart.single()
        assertEquals(listOf("ramen", "2", "2060"), listOf(line.menuItemId, "${line.quantity}", "${line.totalPrice}"))
        // Option price deltas come back as Long, so the delta is compared as 30L.
        assertEquals(listOf("hot" to 30L), line.selectedOptions.map { it.choiceId to it.priceDelta })
        assertEquals(listOf("egg" to 1), line.selectedToppings.map { it.toppingId to it.quantity })
        // A successful add closes the detail dialog.
        text("Add to cart").assertDoesNotExist()
    }

    /**
     * Leaves a cart of one Udon at 700 and one Green tea at 300, with the cart open.
     */
    private fun addUdonAndTea() {
        startInEnglish()
        text("Udon").performClick()
        text("Add to cart").performClick()
        text("Drinks").performClick()
        text("Green tea").performClick()
        text("Add to cart").performClick()
        text("Cart").performClick()
    }

    @Test
    fun cartButtonsActOnTheirOwnLine() {
        addUdonAndTea()
        // The second plus belongs to the tea line, so only the tea quantity rises.
        rule.onAllNodesWithText("+")[1].performClick()
        assertEquals(listOf(1, 2), vm.state.cart.map { it.quantity })
        // 700 plus two teas at 300 each gives 1300, which is expected on two nodes.
        rule.onAllNodesWithText("1300円").assertCountEquals(2)
        // The first minus is Udon's; at quantity 1 it removes the line rather than leaving it at
        // zero.
        rule.onAllNodesWithText("−")[0].performClick()
        assertEquals(listOf("tea"), vm.state.cart.map { it.menuItemId })
        // With only tea left, 600 now appears on three nodes.
        rule.onAllNodesWithText("600円").assertCountEquals(3)
        // Clearing the remaining line leaves the empty-cart message.
        text("✕").performClick()
        text("No items").assertIsDisplayed()
    }

    @Test
    fun payingAtTheCounterPlacesPrintsAndUploadsTheOrder() {
        // The order is expected to be uploaded under this stored restaurant id.
        AppContextHolder.prefs().edit().putString("restaurantId", "counter").commit()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val printer = RecordingStream()
        // Anything written over an RFCOMM socket to this address with the printer's UUID lands in
        // the recording stream.
        shadowOf(adapter.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(BluetoothPrinter(app, "").uuid))
            .setOutputStream(printer)
        // These kiosk printer settings point printing at the Bluetooth device set up above.
        app.getSharedPreferences("printer_settings", Context.MODE_PRIVATE).edit().putBoolean("kioskEnabled", true)
            .putString("kioskConnectionType", "Bluetooth").putString("kioskBluetoothAddress", "00:11:22:33:44:55").commit()

        addUdonAndTea()
        text("Checkout").performClick()
        text("Pay at counter").performClick()
        text("Pay").performClick()

        // The first order gets counter 1, shown as KF#0001, and totals 700 plus 300.
        text("KF#0001").assertIsDisplayed()
        text("1000円").assertIsDisplayed()
        val orders = FirebaseFirestore.getInstance().collection("restaurants/counter/orders")
        // Printing and uploading finish after the screen updates, so the test polls until the
        // stream has bytes and the orders collection is not empty.
        rule.waitUntil(10_000) { printer.bytes.size() > 0 && !orders.get().result.isEmpty }
        // The local copy turns synced only after the upload, so it gets its own wait.
        rule.waitUntil(5_000) { PendingOrderStore.loadPendingOrders(app).singleOrNull()?.status == "synced" }
        val order = PendingOrderStore.loadPendingOrders(app).single()
        assertEquals(listOf("KF#0001", 1000L, "counter"), listOf(order.kfCounterDisplay, order.total, order.restaurantId))
        val uploaded = orders.get().result.documents.single()
        // The uploaded tableName is the counter display, and takeoutCounter is its number.
        assertEquals(listOf("KF#0001", 1000L, 1L), listOf(uploaded.getString("tableName"), uploaded.getLong("total"), uploaded.getLong("takeoutCounter")))

        // Moving the Compose clock on 31 seconds is expected to return the screen to the Japanese
        // welcome with an empty cart.
        rule.mainClock.advanceTimeBy(31_000)
        text("ようこそ！").assertIsDisplayed()
        assertEquals(emptyList<Any>(), vm.state.cart)
    }
}
