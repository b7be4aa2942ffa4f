/*
 * Sends a ready-made byte payload to a Bluetooth printer over an RFCOMM socket and reports the
 * outcome as a Result instead of throwing. write checks the Android 12+ connect permission and the
 * adapter state, connects by the printer's address and UUID, writes and flushes the payload, then
 * closes the socket.
 */
package printer

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import bluetooth.BluetoothPrinter
import kotlinx.coroutines.CoroutineScope

class BluetoothWriter(private val printer: BluetoothPrinter, private val data: ByteArray) {
    suspend fun write(scope: CoroutineScope): Result<Unit> = try {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(printer.context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                throw SecurityException("Thiếu quyền BLUETOOTH_CONNECT")
            }
        }
        val manager = printer.context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val adapter = manager?.adapter ?: throw IllegalStateException("Thiết bị không có Bluetooth")
        if (!adapter.isEnabled) {
            throw IllegalStateException("Bluetooth chưa bật")
        }
        // The address is trimmed and upper-cased because getRemoteDevice rejects lowercase hex; a
        // malformed address throws and becomes a failure.
        val device = adapter.getRemoteDevice(printer.address.trim().uppercase())
        adapter.cancelDiscovery()
        var socket: BluetoothSocket? = null
        try {
            socket = device.createRfcommSocketToServiceRecord(printer.uuid)
            socket.connect()
            socket.outputStream.apply {
                write(data)
                flush()
            }
        } finally {
            // Close errors are swallowed so they never replace the success or the original connect
            // or write exception.
            runCatching { socket?.close() }
        }
        Result.success(Unit)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
