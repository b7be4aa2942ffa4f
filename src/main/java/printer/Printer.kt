/*
 * Defines the printing contract and the enums the printer settings store. Printer.print sends
 * ready bytes and returns a Result. The settings use these keys: PrinterRole for slots,
 * ConnectionType for transports and PaperSize for paper presets.
 */
package printer

/** A receipt printer the app can send ready printer bytes to. */
interface Printer {
    suspend fun print(bytes: ByteArray): Result<Unit>
}

/** The printer slots of the settings; [prefix] starts each of the slot's preference keys. */
enum class PrinterRole(val prefix: String, val label: String) {
    /**
     * The prefix starts each preference key for this slot.
     */
    KIOSK("kiosk", "Kiosk"),
    KITCHEN("kitchen", "Kitchen"),
    BILL("bill", "Bill"),
    LABEL("label", "Label"),
}

typealias TestCase = PrinterRole

/** How a printer is reached; [key] is what the printer settings store. */
enum class ConnectionType(val key: String) {
    /**
     * key is the stored string, so renaming it would orphan saved settings.
     */
    BLUETOOTH("Bluetooth"),
    LAN("LAN"),
    USB("USB"),
}

/** Paper presets: [dots] is the printable width in printer dots, [key] what the settings store. */
enum class PaperSize(val key: String, val dots: Int) {
    /**
     * Several presets share a width but differ in key, for example MM58 and SIZE_58 are both 384
     * dots. Look them up by key, not by dots.
     */
    MM80_NARROW("80narrow", 552),
    MM80_512("80x512", 512),
    MM80_WIDE("80wide", 640),
    MM58("58", 384),
    MM50("50", 360),
    MM80("80", 576),
    SIZE_58("58mm", 384),
    SIZE_80("80mm", 576),
    /**
     * CUSTOM starts at 576 dots, the same as MM80.
     */
    CUSTOM("custom", 576),
}

typealias PaperWidth = PaperSize

/** How a receipt row is placed: SPLIT puts its text left and its right text right. */
enum class Alignment { LEFT, CENTER, RIGHT, SPLIT }

/** What a look for paired printers found: [OkResult] or [ErrorResult]. */
sealed class PrinterResult

/**
 * Another name for PrinterResult.
 */
typealias DeviceResult = PrinterResult
