/*
 * Prints by opening a TCP socket to ip and port, writing all bytes, then closing, on the IO
 * dispatcher.
 */
package lan

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import printer.Printer
import java.net.InetSocketAddress
import java.net.Socket

/** A network printer taking raw print bytes on a TCP port (9100 by default). */
class LanPrinter(private val ip: String, private val port: Int) : Printer {
    override suspend fun print(bytes: ByteArray): Result<Unit> = withContext(Dispatchers.IO) {
        // Connect and write exceptions become a failed Result instead of being thrown.
        runCatching {
            // use closes the socket even when connect or write fails. The connect waits at most
            // 5000 ms.
            Socket().use { socket ->
                socket.connect(InetSocketAddress(ip, port), 5000)
                val out = socket.getOutputStream()
                out.write(bytes)
                out.flush()
            }
        }
    }
}
