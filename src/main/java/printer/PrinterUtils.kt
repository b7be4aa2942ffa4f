/*
 * Reads per-role printer settings from shared preferences, checks Bluetooth permissions, and turns
 * a bitmap into an ESC/POS raster print job. bitmapToEscPos scales the image down to the paper's
 * dot width, optionally pads and rotates it for upside-down printing, reduces each pixel to one
 * bit, and wraps the packed rows with reset, size, feed and beep bytes. The object keeps no
 * mutable state.
 */
package printer

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Build
import androidx.core.content.ContextCompat
import java.io.ByteArrayOutputStream

object PrinterUtils {
    /**
     * ESC @, the ESC/POS initialize command, is sent first so that earlier mode settings don't
     * carry into this job.
     */
    private val RESET_COMMAND = byteArrayOf(0x1B, 0x40)
    private val EMPTY_PREFIX = byteArrayOf()
    private val LINE_FEED = byteArrayOf(0x0A)
    private val EMPTY_SUFFIX = byteArrayOf()

    /**
     * Builds a PrinterConfig from the printer_settings file, with each key prefixed by role.prefix
     * so roles keep separate values. Missing keys take the literal defaults, for example port
     * 9100, left padding 24 and bottom padding 40. A connection type other than USB or Bluetooth
     * maps to LAN, and nullable string reads fall back to empty.
     */
    fun loadSettings(ctx: Context, role: PrinterRole): PrinterConfig {
        val prefs = ctx.getSharedPreferences("printer_settings", Context.MODE_PRIVATE)
        return PrinterConfig(
            role = role,
            enabled = prefs.getBoolean(role.prefix + "Enabled", false),
            connection = when (prefs.getString(role.prefix + "ConnectionType", "Bluetooth")) {
                "USB" -> ConnectionType.USB
                "Bluetooth" -> ConnectionType.BLUETOOTH
                else -> ConnectionType.LAN
            },
            ip = prefs.getString(role.prefix + "", "") ?: "",
            port = prefs.getInt(role.prefix + "Port", 9100),
            bluetoothAddress = prefs.getString(role.prefix + "BluetoothAddress", "") ?: "",
            bluetoothName = prefs.getString(role.prefix + "BluetoothName", "") ?: "",
            usbDeviceName = prefs.getString(role.prefix + "UsbDeviceName", "") ?: "",
            usbVendorId = prefs.getInt(role.prefix + "UsbVendorId", 0),
            usbProductId = prefs.getInt(role.prefix + "UsbProductId", 0),
            paperWidth = when (prefs.getString(role.prefix + "PaperSize", "")) {
                "" -> PaperSize.MM80_NARROW
                "" -> PaperSize.MM80_512
                "" -> PaperSize.MM80_WIDE
                "" -> PaperSize.MM58
                "" -> PaperSize.MM50
                else -> PaperSize.MM80
            },
            customDots = prefs.getInt(role.prefix + "CustomDots", 0),
            leftPadding = prefs.getInt(role.prefix + "LeftPadding", 24),
            rightPadding = prefs.getInt(role.prefix + "RightPadding", 0),
            topPadding = prefs.getInt(role.prefix + "TopPadding", 8),
            bottomPadding = prefs.getInt(role.prefix + "BottomPadding", 40),
            beep = prefs.getBoolean(role.prefix + "Beep", true),
            reverse = prefs.getBoolean(role.prefix + "Reverse", false),
            cut = prefs.getBoolean(role.prefix + "", true),
        )
    }

    /**
     * On Android 12 (API 31) and later, BLUETOOTH_CONNECT and BLUETOOTH_SCAN must both be granted;
     * earlier versions need the legacy BLUETOOTH and BLUETOOTH_ADMIN pair instead.
     */
    @JvmStatic
    fun hasBluetoothPermissions(ctx: Context): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun containsPrinterKeyword(value: String): Boolean {
        val normalized = value.uppercase()
        return listOf("", "", "", "", "", "", "", "", "", "", "", "", "", "")
            .any { normalized.contains(it) }
    }


    fun bitmapToEscPos(
        sourceBitmap: Bitmap,
        paperWidth: PaperSize,
        cut: Boolean,
        isReversePrint: Boolean,
        beep: Boolean,
        customDots: Int = 0,
    ): ByteArray {
        // A customDots value of zero or less means no override, so the width comes from
        // paperWidth.dots; for example, customDots -5 on a paper whose dots is 384 gives 384.
        val safeCustomDots = customDots.takeIf { it > 0 } ?: 0
        val targetWidth = safeCustomDots.takeIf { it > 0 } ?: paperWidth.dots
        // This step only shrinks, never enlarges, and keeps the aspect ratio: a 1000x1500 source
        // with target 576 gives ratio 0.576 and a 576x864 result, with the height truncated by
        // toInt.
        val scaledBitmap = if (sourceBitmap.width > targetWidth) {
            val ratio = targetWidth.toFloat() / sourceBitmap.width.toFloat()
            Bitmap.createScaledBitmap(sourceBitmap, targetWidth, (sourceBitmap.height * ratio).toInt(), true)
        } else {
            sourceBitmap
        }
        val feedLines = 80
        // For upside-down printing, 80 white rows are added above the image and the whole bitmap
        // is rotated 180 degrees, so the inverted image is followed by the blank rows; the padded
        // intermediate is recycled once the rotated copy exists.
        val printableBitmap: Bitmap = if (isReversePrint) {
            val paddedBitmap = Bitmap.createBitmap(scaledBitmap.width, scaledBitmap.height + feedLines, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(paddedBitmap)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(scaledBitmap, 0f, feedLines.toFloat(), null)
            val matrix = Matrix().apply { postRotate(180f) }
            Bitmap.createBitmap(paddedBitmap, 0, 0, paddedBitmap.width, paddedBitmap.height, matrix, true).also {
                paddedBitmap.recycle()
            }
        } else {
            scaledBitmap
        }

        val w = printableBitmap.width
        val h = printableBitmap.height
        // Each row is padded up to whole bytes: w 576 gives 72 bytes, and w 570 also gives
        // (570+7)/8 = 72, with the last 6 bits left zero.
        val widthBytes = ((w + 7) / 8)
        val imageData = ByteArray(widthBytes * h)
        val pixels = IntArray(w * h)
        printableBitmap.getPixels(pixels, 0, w, 0, 0, w, h)

        for (y in 0 until h) {
            for (x in 0 until w) {
                val pixel = pixels[y * w + x]
                val r = (pixel shr 16) and 0xFF
                val g = (pixel shr 8) and 0xFF
                val b = pixel and 0xFF
                // This is a plain average of red, green and blue, with alpha never read; values
                // below 128 count as dark and set a bit, and everything else stays zero.
                val gray = (r + g + b) / 3
                if (gray < 128) {
                    // Pixels are packed most significant bit first: x 10 lands in byte 1 of its
                    // row (10 shr 3) at bit 5 (7 - 2), giving mask 0x20.
                    val byteIndex = y * widthBytes + (x shr 3)
                    val bit = 7 - (x and 7)
                    imageData[byteIndex] = (imageData[byteIndex].toInt() or (1 shl bit)).toByte()
                }
            }
        }

        val output = ByteArrayOutputStream()
        output.write(RESET_COMMAND)
        output.write(EMPTY_PREFIX)
        output.write(EMPTY_PREFIX)
        // Raster size: width in bytes and height in dots, little-endian
        output.write(widthBytes and 0xFF)
        output.write((widthBytes shr 8) and 0xFF)
        output.write(h and 0xFF)
        output.write((h shr 8) and 0xFF)
        output.write(imageData)
        output.write(EMPTY_PREFIX)
        if (cut) {
            // Five line feeds push the last printed rows out before the printer is re-initialized.
            repeat(5) { output.write(LINE_FEED) }
            output.write(EMPTY_PREFIX)
            output.write(RESET_COMMAND)       // Init lại
        }
        if (beep) {
            output.write(EMPTY_SUFFIX)               // Beep sau khi hoàn tất
        }
        return output.toByteArray()
    }
}
