/*
 * Sends a byte buffer to a USB device over its first bulk OUT endpoint, on the IO dispatcher.
 * Print looks the device up, checks permission, picks an interface and endpoint, then opens and
 * claims the interface and writes in packet-sized chunks. Failures, including thrown exceptions,
 * come back as Result.failure. The connection is released and closed whether or not the write
 * succeeds.
 */
package printer

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UsbPrinter(
    private val context: Context,
    private val deviceName: String,
    private val vendorId: Int,
    private val productId: Int,
) : Printer {

    override suspend fun print(bytes: ByteArray): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val usbManager = context.getSystemService(Context.USB_SERVICE) as? UsbManager
                ?: return@withContext Result.failure(IllegalStateException("Không có USB service"))

            // Either match is enough: the path catches the same attachment, and vendor and product
            // ids catch a replugged device with a new path. The first match wins.
            val device = usbManager.deviceList.values.firstOrNull { dev ->
                dev.deviceName == deviceName ||
                    (dev.vendorId == vendorId && dev.productId == productId)
            } ?: return@withContext Result.failure(IllegalStateException("Không tìm thấy USB device. Vui lòng cắm lại."))

            if (!usbManager.hasPermission(device)) {
                // Asks for the permission that the message tells the user to grant.
                usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
                    Intent("${context.packageName}.USB_PERMISSION").setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE))
                // Returns at once instead of waiting for the grant, so this call fails while the
                // permission dialog is still open.
                return@withContext Result.failure(SecurityException("Chưa cấp quyền USB cho thiết bị này. Bấm In test rồi cấp quyền."))
            }

            var targetInterface: UsbInterface? = null
            var endpointOut: UsbEndpoint? = null
            // The inner break only leaves the endpoint loop, so the null check after it is what
            // stops scanning further interfaces.
            for (i in 0 until device.interfaceCount) {
                val intf = device.getInterface(i)
                for (j in 0 until intf.endpointCount) {
                    val ep = intf.getEndpoint(j)
                    if (ep.direction == UsbConstants.USB_DIR_OUT && ep.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        targetInterface = intf
                        endpointOut = ep
                        break
                    }
                }
                if (endpointOut != null) break
            }

            if (endpointOut == null || targetInterface == null) {
                return@withContext Result.failure(IllegalStateException("Không tìm thấy bulk OUT endpoint"))
            }

            val connection = usbManager.openDevice(device)
                ?: return@withContext Result.failure(IllegalStateException("Không mở được USB connection"))

            try {
                // Passing true forces the claim by detaching any kernel driver bound to the
                // interface.
                val claimed = connection.claimInterface(targetInterface, true)
                if (!claimed) return@withContext Result.failure(IllegalStateException("Không claim được USB interface"))

                // The chunk size is at least 64 bytes: a reported max packet of 8 still sends
                // 64-byte chunks, while 512 stays 512.
                val maxPacket = endpointOut.maxPacketSize.let { if (it < 64) 64 else it }
                var offset = 0
                while (offset < bytes.size) {
                    val len = minOf(maxPacket, bytes.size - offset)
                    // The timeout is 10000 ms. Offset advances by the count actually sent, so a
                    // short transfer has its remainder resent on the next pass; 200 bytes at 64 go
                    // out as 64, 64, 64, 8.
                    val sent = connection.bulkTransfer(endpointOut, bytes, offset, len, 10000)
                    if (sent < 0) return@withContext Result.failure(IllegalStateException("USB bulkTransfer failed @ offset $offset"))
                    offset += sent
                }
                Result.success(Unit)
            } finally {
                // Each cleanup step runs inside runCatching, so a failing release can neither skip
                // close nor replace the result already chosen.
                runCatching { connection.releaseInterface(targetInterface) }
                runCatching { connection.close() }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
