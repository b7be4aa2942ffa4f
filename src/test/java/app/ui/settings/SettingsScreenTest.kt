/*
 * Drives SettingsScreen through its home, menu, printer and system tabs under Robolectric, with
 * Bluetooth, USB and the permission flow arranged through Robolectric shadows. show() must run
 * once per test, after the test has set up its own data: it seeds the preferences and a small menu
 * cache, builds SettingsViewModel from the activity, and sets the content. Writes fail while
 * db.writeError is set, and tearDown clears it. For the update test, the companion's URL handler
 * routes https requests to a local HTTP server whose port is passed through the update.port system
 * property.
 */
package app.ui.settings

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.isToggleable
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.kiosk.AppContextHolder
import app.kiosk.resumeComposeUiDispatcher
import app.kiosk.MenuCacheStore
import app.kiosk.PendingOrderStore
import app.kiosk.sync.RealtimeSync
import app.util.DialogHelpers
import bluetooth.BluetoothPrinter
import com.alrorix.kiosk.offline.data.MenuUpdate
import com.alrorix.kiosk.offline.data.PendingMenuUpdates
import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuCacheData
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.PendingOrder
import com.alrorix.kiosk.offline.domain.Topping
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import printer.PrinterRole
import printer.RecordingStream
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLStreamHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class SettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val db = FirebaseFirestore.getInstance()
    private var launched = 0
    private var signedOut = 0

    /**
     * A null pin reaches putString, which removes the key, so the screen starts with no stored
     * PIN.
     */
    private fun show(restaurantId: String, pin: String? = "1234") {
        resumeComposeUiDispatcher()
        AppContextHolder.prefs().edit().putString("restaurantId", restaurantId).putString("restaurantName", "Sakura")
            .putInt("kfCounter", 41).putString("pin", pin).commit()
        // The cache holds one category and two items, which the home counts report.
        MenuCacheStore.saveMenuCache(app, MenuCacheData(
            syncedAt = "2026-12-16T01:02:03Z",
            categories = listOf(Category("food", "Food")),
            menu = listOf(MenuItem("ramen", "Ramen", categoryId = "food", price = 900), MenuItem("udon", "Udon", categoryId = "food")),
            toppings = listOf(Topping("egg", "Egg", 100)),
            options = listOf(OptionGroup("spice", "Spice", choices = listOf(OptionChoice("hot", "Extra hot", 30))))))
        val vm = ViewModelProvider(rule.activity, ViewModelProvider.AndroidViewModelFactory(app))[SettingsViewModel::class.java]
        // The two callbacks only count their calls, so tests can check that launch and sign-out
        // each fired once.
        rule.setContent { SettingsScreen(onLaunchKiosk = { launched++ }, onSignOut = { signedOut++ }, vm = vm) }
    }

    private fun text(value: String) = rule.onNodeWithText(value)

    @After
    fun tearDown() {
        db.writeError = null
    }

    @Test
    fun homeShowsTheRestaurantAndUploadsPendingOrders() {
        // The two orders differ only in order code and are given no restaurant id, yet the upload
        // is expected under the stored id home.
        val order = PendingOrder("KF-x", "KF#0041", items = listOf(CartItem("l", "ramen", "Ramen", 900, 1, 900)),
            subtotal = 900, total = 900, totalItems = 1, createdAt = "2026-12-16T00:00:00Z")
        PendingOrderStore.savePendingOrders(app, listOf(order, order.copy(orderCode = "KF-y")))
        show("home")
        text("Nhà hàng: Sakura").assertIsDisplayed()
        text("Số nhóm trong menu: 1").assertIsDisplayed()
        text("Số món trong menu: 2").assertIsDisplayed()
        text("Đồng bộ menu lần cuối: 2026-12-16T01:02:03Z").assertIsDisplayed()
        text("Đơn pending chờ sync: 2").assertIsDisplayed()
        text("KF# tiếp theo: KF#0042").assertIsDisplayed()

        text("Đồng bộ").performClick()

        // Sync runs in the background, so the test polls for the result line: 2 uploaded, 0
        // errors.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Đã đồng bộ 2 đơn, lỗi 0").fetchSemanticsNodes().isNotEmpty() }
        text("Đơn pending chờ sync: 0").assertIsDisplayed()
        assertEquals(2, db.collection("restaurants/home/orders").get().result.documents.size)
    }

    @Test
    fun syncMenuNowPushesQueuedChangesThenReloadsTheMenu() {
        // Firestore holds only gyoza, so a reload replaces the cached Ramen and Udon with it.
        db.document("restaurants/sync/menu/gyoza").set(mapOf("name" to "Gyoza", "price" to 400))
        // A queued update closing gyoza, which the button must push before it reloads.
        PendingMenuUpdates.savePending(app, listOf(MenuUpdate("restaurants/sync/systemState/kioskVisibility", "itemEnabled", "gyoza", false)))
        show("sync")

        text("Đồng bộ menu ngay").performClick()

        rule.waitUntil(10_000) { rule.onAllNodesWithText("Đồng bộ menu xong · Đẩy lên 1 thay đổi pending").fetchSemanticsNodes().isNotEmpty() }
        // The button is enabled again once the run finishes.
        text("Đồng bộ menu ngay").assertIsEnabled()
        text("Số món trong menu: 1").assertIsDisplayed()
        // gyoza loads closed because the queued change was pushed first and the reload read it
        // back; the queue is empty afterwards.
        assertEquals(listOf("gyoza" to true), MenuCacheStore.loadMenuCache(app).menu.map { it.id to it.isClosed })
        assertTrue(PendingMenuUpdates.loadPending(app).isEmpty())
    }

    @Test
    fun availabilitySwitchesWriteTheCacheAndFirestoreOrQueue() {
        show("switch")
        val visibility = db.document("restaurants/switch/systemState/kioskVisibility")
        text("Menu").performClick()
        // A second root category shows its own items once its tab is chosen.
        val cache = MenuCacheStore.loadMenuCache(app)
        // Drinks and Tea are written straight into the cache, and notifyChanged makes the open
        // screen reload it.
        MenuCacheStore.saveMenuCache(app, cache.copy(categories = cache.categories + Category("drinks", "Drinks", order = 1),
            menu = cache.menu + MenuItem("tea", "Tea", categoryId = "drinks")))
        RealtimeSync.notifyChanged()
        text("Drinks").performClick()
        text("Tea").assertIsDisplayed()
        text("Udon").assertDoesNotExist()
        text("Food").performClick()
        // The first switch on the Food tab belongs to the category itself, so turning it off
        // closes food in the cache and writes food to false.
        rule.onAllNodes(isToggleable())[0].performClick()
        // The cache and Firestore writes finish at different times, so each one is waited for on
        // its own.
        rule.waitUntil(5_000) { MenuCacheStore.loadMenuCache(app).categories.firstOrNull()?.isClosed == true }
        rule.waitUntil(5_000) { visibility.get().result.get("categoryEnabled") != null }
        assertEquals(mapOf("food" to false), visibility.get().result.get("categoryEnabled"))
        // The next switch closes Udon, which is written as udon to false under itemEnabled.
        rule.onAllNodes(isToggleable())[1].performClick()
        // The cache file is read while the toggle may still write it, so each wait reads it until it holds the change.
        rule.waitUntil(5_000) { MenuCacheStore.loadMenuCache(app).menu.any { it.id == "udon" && it.isClosed } }
        rule.waitUntil(5_000) { visibility.get().result.get("itemEnabled") != null }
        assertEquals(mapOf("udon" to false), visibility.get().result.get("itemEnabled"))

        text("Topping / Option").performClick()
        // On this tab the first switch is the egg topping and the second is the Extra hot choice.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.waitUntil(5_000) { MenuCacheStore.loadMenuCache(app).toppings.singleOrNull()?.isClosed == true }
        rule.waitUntil(5_000) { visibility.get().result.get("toppingEnabled") != null }
        assertEquals(mapOf("egg" to false), visibility.get().result.get("toppingEnabled"))

        // From here on writes fail, so the choice's change must be queued while the cache still
        // closes it.
        db.writeError = FirebaseFirestoreException("offline")
        rule.onAllNodes(isToggleable())[1].performClick()
        rule.waitUntil(5_000) { PendingMenuUpdates.loadPending(app).isNotEmpty() }
        assertEquals(listOf("hot" to false), PendingMenuUpdates.loadPending(app).map { it.menuItemId to it.enabled })
        rule.waitUntil(5_000) { MenuCacheStore.loadMenuCache(app).options.singleOrNull()?.choices?.single()?.isClosed == true }
    }

    @Test
    fun enteringTheKioskWithoutAPinCreatesOneAndSignOutLeaves() {
        // No PIN is stored, so entering the kiosk asks for a new PIN and then asks for it again.
        show("pin", pin = null)
        text("Vào kiosk").performClick()
        repeat(4) { text("7").performClick() }
        text("Nhập lại PIN mới để xác nhận").assertIsDisplayed()
        repeat(4) { text("7").performClick() }
        // Only after the confirmation matches is 7777 stored and the kiosk launched once.
        assertEquals("7777", AppContextHolder.prefs().getString("pin", null))
        assertEquals(1, launched)

        text("Đăng xuất").performClick()
        assertEquals(1, signedOut)
    }

    @Test
    @Config(qualifiers = "w320dp-h800dp") // Robolectric loops on a Compose Dialog with a text field when wider than 320dp
    fun printerDialogListsDevicesSavesAndTestPrintReports() {
        // The granted permissions and the enabled adapter let the dialog list the bonded
        // Printer58.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val paired = adapter.getRemoteDevice("00:11:22:33:44:66")
        shadowOf(paired).setName("Printer58")
        shadowOf(adapter).setBondedDevices(setOf(paired))
        // The socket for the printer's UUID writes into a recording stream, so the test print can
        // complete.
        shadowOf(paired.createRfcommSocketToServiceRecord(BluetoothPrinter(app, "").uuid)).setOutputStream(RecordingStream())
        // The vendor and product IDs, together with the manufacturer and product names, make up
        // the USB list label checked at the end.
        val usb = UsbDevice.Builder("/dev/bus/usb/001/009", 0x0416, 0x5011, 7, 0, 0, "Acme", "Thermal", "1", arrayOf(), "1",
            false, false, false, false, false).build(IUsbSerialReader.Default())
        shadowOf(app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(usb, true)
        show("printers")
        text("Máy in").performClick()

        // The first settings button is the kiosk printer's, whose saved settings are checked
        // below.
        rule.onAllNodesWithContentDescription("Cài đặt máy in")[0].performClick()
        rule.onAllNodes(isToggleable())[0].performClick()
        text("LÀM MỚI DANH SÁCH").performClick()
        text("Chọn máy in Bluetooth...").performClick()
        text("Printer58 · 00:11:22:33:44:66").performClick()
        // The save button can sit below the visible part of the 320dp dialog, so it is scrolled
        // into view first.
        text("LƯU").performScrollTo().performClick()
        text("BT: Printer58").assertExists()
        // The chosen address is saved under the KIOSK printer role.
        assertEquals("00:11:22:33:44:66", printer.PrinterUtils.loadSettings(app, PrinterRole.KIOSK).bluetoothAddress)

        rule.onAllNodesWithText("TEST PRINT")[0].performClick()
        // The test print runs in the background, so the test polls for its success message.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("✓ In test Kiosk OK").fetchSemanticsNodes().isNotEmpty() }

        // The second printer's dialog, switched to USB, lists the device by manufacturer, product,
        // and vendor and product IDs in hex.
        rule.onAllNodesWithContentDescription("Cài đặt máy in")[1].performClick()
        text("USB").performClick()
        text("LÀM MỚI DANH SÁCH").performClick()
        text("Chọn thiết bị USB...").performClick()
        text("Acme Thermal [0416:5011]").assertIsDisplayed()
    }

    @Test
    fun systemTabStoresKioskStartRequestsPermissionsAndInstallsTheUpdate() {
        // 300,000 bytes, which are compared with the downloaded file at the end.
        val apk = ByteArray(300_000) { it.toByte() }
        val progressSeen = CountDownLatch(1)
        // Port 0 picks a free port. The handler sends 100,000 bytes, then waits up to 10 seconds
        // for the test to see progress before sending the rest, so the download can be caught
        // midway.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                ex.sendResponseHeaders(200, apk.size.toLong())
                ex.responseBody.write(apk, 0, 100_000)
                ex.responseBody.flush()
                progressSeen.await(10, TimeUnit.SECONDS)
                ex.responseBody.write(apk, 100_000, apk.size - 100_000)
                ex.close()
            }
            start()
        }
        // The companion's URL handler reads this at connection time to reach the server.
        System.setProperty("update.port", "${server.address.port}")
        show("system")
        text("Hệ thống").performClick()

        // The first switch on the system tab stores startInKioskMode.
        rule.onAllNodes(isToggleable())[0].performClick()
        assertTrue(AppContextHolder.prefs().getBoolean("startInKioskMode", false))

        // None of the three runtime permissions is granted yet.
        text("⚠ Còn thiếu: 3 quyền (BLUETOOTH_CONNECT, BLUETOOTH_SCAN, POST_NOTIFICATIONS)").assertIsDisplayed()
        text("Cấp quyền").performClick()
        // The request must ask for exactly DialogHelpers.requiredPermissions(); the test then
        // grants them and delivers the result by hand.
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(DialogHelpers.requiredPermissions().toList(), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3) { PackageManager.PERMISSION_GRANTED })
        text("✓ Đã cấp đủ 3 quyền runtime").assertIsDisplayed()
        // This button opens the system settings screen that allows APK installs from unknown
        // sources.
        text("Bật quyền cài APK").performClick()
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)

        text("Kiểm tra & cập nhật").performClick()
        // The progress text appears while the server holds back the rest of the file, and
        // releasing the latch lets the download finish.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Đang tải... ", substring = true).fetchSemanticsNodes().isNotEmpty() }
        progressSeen.countDown()
        // The install intent is only peeked at here, so it can still be taken and read below after
        // the server stops.
        rule.waitUntil(10_000) { shadowOf(rule.activity).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        server.stop(0)
        val install = shadowOf(rule.activity).nextStartedActivity
        // The install intent carries the APK MIME type, and the file saved under updates must
        // match every byte served.
        assertEquals("application/vnd.android.package-archive", install.type)
        val file = File(rule.activity.getExternalFilesDir(null), "updates/android-kiosk-offline-update.apk")
        assertTrue(apk.contentEquals(file.readBytes()))
    }

    companion object {
        /**
         * Runs once, when the class loads, before any test.
         */
        init {
            // The update's address stays as the code names it; its host is served from this machine.
            runCatching {
                // The factory can be set only once per JVM and a second call throws an Error,
                // which runCatching absorbs if the class loads again in the same JVM.
                URL.setURLStreamHandlerFactory { protocol ->
                    if (protocol != "https") null else object : URLStreamHandler() {
                        // Keeps the path and query from u.file but swaps the scheme, host and port
                        // so the request reaches the local server; other protocols get null and
                        // fall back to the default handlers.
                        override fun openConnection(u: URL) = URL("http", "127.0.0.1", System.getProperty("update.port").toInt(), u.file).openConnection()
                    }
                }
            }
        }
    }
}
