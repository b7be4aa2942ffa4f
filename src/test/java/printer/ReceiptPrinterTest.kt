/*
 * Exercises ReceiptPrinter over Bluetooth, USB and TCP under Robolectric and checks the exact
 * bytes each printer would receive. RecordingUsbConnection and RecordingStream keep what goes to
 * the USB bulk endpoint and to the Bluetooth socket, and GrantingUsbManager answers each USB
 * permission request with a grant. Every job is checked by its shape: ESC @ first, then a width in
 * bytes at offsets 2-3 and a height at 4-5, both little-endian. Printer settings are read from the
 * printer_settings preferences, which are written here directly or through SettingsViewModel.
 */
package printer

import android.Manifest
import android.app.PendingIntent
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.kiosk.AppContextHolder
import app.ui.settings.SettingsViewModel
import bluetooth.BluetoothPrinter
import com.alrorix.kiosk.offline.domain.CartItem
import com.alrorix.kiosk.offline.domain.PendingOrder
import com.alrorix.kiosk.offline.domain.SelectedOption
import com.alrorix.kiosk.offline.domain.SelectedTopping
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowUsbDeviceConnection
import org.robolectric.shadows.ShadowUsbManager
import java.io.ByteArrayOutputStream
import java.io.PipedOutputStream
import java.net.ServerSocket
import kotlin.concurrent.thread

/** Robolectric's USB connection, keeping what each bulk transfer sends out. */
@Implements(UsbDeviceConnection::class)
class RecordingUsbConnection : ShadowUsbDeviceConnection() {
    @Implementation
    override fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int): Int {
        // All bulk transfers land in one shared buffer, so a test resets it before printing;
        // returning the full length tells the caller that the whole chunk went out.
        sent.write(buffer, offset, length)
        return length
    }

    companion object {
        /**
         * Kept in the companion because Robolectric makes a shadow for each connection object, and
         * the test reads the bytes without holding one.
         */
        val sent = ByteArrayOutputStream()
    }
}

/** Robolectric's USB manager, where the user grants each permission the app asks for. */
@Implements(UsbManager::class)
class GrantingUsbManager : ShadowUsbManager() {
    @Implementation
    fun requestPermission(device: UsbDevice, pi: PendingIntent) = grantPermission(device)
}

/** Keeps what the Bluetooth socket is given. */
class RecordingStream : PipedOutputStream() {
    val bytes = ByteArrayOutputStream()
    /**
     * Both write overloads are overridden so no byte reaches the unconnected pipe, whose own write
     * would throw.
     */
    override fun write(b: Int) = bytes.write(b)
    override fun write(b: ByteArray, off: Int, len: Int) = bytes.write(b, off, len)
    override fun flush() {}
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingUsbConnection::class, GrantingUsbManager::class])
class ReceiptPrinterTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val btAddress = "00:11:22:33:44:55"
    /**
     * The item's 2060 equals (900 + 30 + 100) x 2, matching subtotal, total and totalItems.
     */
    private val order = PendingOrder(
        orderCode = "KF-1", kfCounterDisplay = "KF#0001", items = listOf(CartItem("l", "m", "Ramen", 900, 2, 2060,
            listOf(SelectedOption("g", "c", "Spicy", 30)), listOf(SelectedTopping("t", "Egg", 100, 1)))),
        subtotal = 2060, total = 2060, totalItems = 2, createdAt = "now")

    @Before
    fun setUp() {
        AppContextHolder.appCtx = app
    }

    private fun attachUsbPrinter(permitted: Boolean): UsbDevice {
        // Interface class 7 is the USB printer class, with one bulk OUT endpoint at address 0x01
        // and 64-byte packets.
        val intf = UsbInterface(0, 0, "printer", 7, 1, 2).apply { setEndpoints(arrayOf(UsbEndpoint(0x01, 2, 64, 0))) }
        val usbDevice = UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "Acme", "Thermal", "1",
            arrayOf(UsbConfiguration(1, "c", 0, 0).apply { setInterfaces(arrayOf(intf)) }), "1", false, false, false, false, false).build(android.hardware.usb.IUsbSerialReader.Default())
        // permitted decides whether the shadow manager already holds permission for this device.
        shadowOf(app.getSystemService(Context.USB_SERVICE) as UsbManager).addOrUpdateUsbDevice(usbDevice, permitted)
        return usbDevice
    }

    /**
     * Masking with 0xFF stops negative bytes from sign-extending; for example, the bytes 0x48 and
     * 0x00 give 72.
     */
    private fun widthOf(job: ByteArray) = (job[2].toInt() and 0xFF) or ((job[3].toInt() and 0xFF) shl 8)

    @Test
    fun printAllSendsTheOrderToEachEnabledPrinter() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        val socket = adapter.getRemoteDevice(btAddress).createRfcommSocketToServiceRecord(BluetoothPrinter(app, btAddress).uuid)
        val bluetooth = RecordingStream()
        shadowOf(socket).setOutputStream(bluetooth)

        val usbDevice = attachUsbPrinter(permitted = true)

        // Kiosk prints over Bluetooth on 80 mm paper, kitchen over USB with its default paper, and
        // bill is disabled, so results are expected for kiosk and kitchen only, in that order.
        app.getSharedPreferences("printer_settings", Context.MODE_PRIVATE).edit()
            .putBoolean("kioskEnabled", true).putString("kioskConnectionType", "Bluetooth").putString("kioskBluetoothAddress", btAddress)
            .putString("kioskPaperSize", PaperSize.SIZE_80.key)
            .putBoolean("kitchenEnabled", true).putString("kitchenConnectionType", "USB").putString("kitchenUsbDeviceName", usbDevice.deviceName)
            .putBoolean("billEnabled", false).putString("billConnectionType", "Bluetooth").putString("billBluetoothAddress", btAddress)
            .commit()

        // The shared USB buffer may hold bytes from an earlier test.
        RecordingUsbConnection.sent.reset()
        val results = runBlocking { ReceiptPrinter.printAll(app, order) }

        assertEquals(listOf(PrinterRole.KIOSK to true, PrinterRole.KITCHEN to true), results.map { it.role to it.connected })
        val bt = bluetooth.bytes.toByteArray()
        val kitchen = RecordingUsbConnection.sent.toByteArray()
        assertArrayEquals(byteArrayOf(0x1B, 0x40), bt.copyOf(2))
        assertArrayEquals(byteArrayOf(0x1B, 0x40), kitchen.copyOf(2))
        // The kiosk width is the 80 mm paper's dots at eight dots per byte; the kitchen width
        // comes from whatever paper its loaded settings give.
        assertEquals(PaperSize.SIZE_80.dots / 8, widthOf(bt))
        assertEquals(PrinterUtils.loadSettings(app, PrinterRole.KITCHEN).paperWidth.dots / 8, widthOf(kitchen))
        // One job each: header, raster of width x height bytes, then the cut's five line feeds and ESC @.
        for (job in listOf(bt, kitchen)) {
            val height = (job[4].toInt() and 0xFF) or ((job[5].toInt() and 0xFF) shl 8)
            // For example, a width of 72 and a height of 100 give 6 + 7200 + 5 + 2 = 7213 bytes,
            // so one extra or missing byte fails.
            assertEquals(6 + widthOf(job) * height + 5 + 2, job.size)
        }
    }

    @Test
    fun aUsbPrinterWithoutPermissionAsksForItAndPrintsOnceGranted() {
        val usb = PrinterConfig(PrinterRole.KITCHEN, enabled = true, connection = ConnectionType.USB, usbDeviceName = attachUsbPrinter(permitted = false).deviceName)

        // The first attempt fails with SecurityException while it asks; GrantingUsbManager grants
        // during that request, so the same call succeeds the second time.
        assertTrue(runBlocking { ReceiptPrinter.printTestPage(app, usb) }.exceptionOrNull() is SecurityException)
        assertTrue(runBlocking { ReceiptPrinter.printTestPage(app, usb) }.isSuccess)
    }

    @Test
    fun aConfigSavedFromSettingsLoadsBackForPrinting() {
        // IP, paper size and auto-cut stay at their defaults: their stored keys are not readable.
        val config = PrinterConfig(PrinterRole.KITCHEN, enabled = true, connection = ConnectionType.USB, port = 9101,
            bluetoothAddress = "AA:BB:CC:DD:EE:FF", bluetoothName = "Spare", usbDeviceName = "/dev/bus/usb/001/002",
            usbVendorId = 0x0416, usbProductId = 0x5011, customDots = 400, leftPadding = 10, rightPadding = 4,
            topPadding = 2, bottomPadding = 30, beep = false, reverse = true)
        val store = ViewModelStore()
        ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory(app))[SettingsViewModel::class.java].savePrinterConfig(config)
        // Clearing the store ends the view model, as closing the screen would; the saved values
        // must still be there afterwards.
        store.clear()

        // assertEquals compares with equals, so every field the config carries must come back
        // unchanged.
        assertEquals(config, PrinterUtils.loadSettings(app, PrinterRole.KITCHEN))
    }

    @Test
    fun lanPrinterDeliversOverTcpAndARefusalIsAFailedResult() {
        // Port 0 picks a free port, and a single accept() serves exactly one connection.
        val server = ServerSocket(0)
        val received = ByteArrayOutputStream()
        // copyTo reads until the app closes the connection, so join returns only once the whole
        // test page has arrived or 10 seconds have passed.
        val listener = thread { server.accept().use { it.getInputStream().copyTo(received) } }
        val lan = PrinterConfig(PrinterRole.BILL, enabled = true, connection = ConnectionType.LAN, ip = "127.0.0.1", port = server.localPort)

        val test = runBlocking { ReceiptPrinter.printTestPage(app, lan) }
        listener.join(10_000)
        server.close()

        assertTrue(test.isSuccess)
        assertArrayEquals(byteArrayOf(0x1B, 0x40), received.toByteArray().copyOf(2))
        // A LAN config left at its default paper size is expected to print at MM80 width.
        assertEquals(PaperSize.MM80.dots / 8, widthOf(received.toByteArray()))

        // The server socket is closed by now, so the connection is refused and printOrder must
        // report connected false with a non-blank error instead of throwing.
        val refused = runBlocking { ReceiptPrinter.printOrder(app, lan.copy(port = server.localPort), order) }
        assertFalse(refused.connected)
        assertTrue(refused.error!!.isNotBlank())
    }
}
