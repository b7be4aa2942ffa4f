/*
 * Prints by handing itself and the bytes to BluetoothWriter on the IO dispatcher.
 */
package bluetooth

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import printer.BluetoothWriter
import printer.Printer
import java.util.UUID

/** A printer paired over Bluetooth at [address], written to through the serial port profile. */
class BluetoothPrinter(val context: Context, val address: String) : Printer {
    /**
     * The same fixed UUID is used for every printer instance.
     */
    val uuid: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * The blocking write runs on Dispatchers.IO, and its Result is returned as is.
     */
    override suspend fun print(bytes: ByteArray): Result<Unit> =
        withContext(Dispatchers.IO) { BluetoothWriter(this@BluetoothPrinter, bytes).write(this) }
}
