package app.kiosk.ui

import com.alrorix.kiosk.offline.domain.PendingOrder
import printer.ReceiptPrinter

class PendingOrderSubmitter(
    private val application: android.app.Application,
    private val order: PendingOrder,
) {
    suspend fun submit() {
        // Failures are swallowed; the result is not used
        runCatching {
            ReceiptPrinter.printAll(application, order)
        }
    }
}
