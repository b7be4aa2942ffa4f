/*
 * Holds one printer's settings for a role: its connection target, paper width and paddings, and
 * whether to beep, reverse the image and cut.
 */
package printer

/**
 * ReceiptPrinter reads only the target fields of the chosen connection, and a customDots value
 * above 0 replaces the preset paperWidth.
 */
data class PrinterConfig(
    val role: PrinterRole,
    val enabled: Boolean = false,
    val connection: ConnectionType = ConnectionType.BLUETOOTH,
    val ip: String = "",
    val port: Int = 9100,
    val bluetoothAddress: String = "",
    val bluetoothName: String = "",
    val usbDeviceName: String = "",
    val usbVendorId: Int = 0,
    val usbProductId: Int = 0,
    val paperWidth: PaperWidth = PaperWidth.MM80,
    val customDots: Int = 0,
    val leftPadding: Int = 24,
    val rightPadding: Int = 0,
    val topPadding: Int = 8,
    val bottomPadding: Int = 40,
    val beep: Boolean = true,
    val reverse: Boolean = false,
    val cut: Boolean = true,
)
