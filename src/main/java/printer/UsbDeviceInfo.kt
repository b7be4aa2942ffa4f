/*
 * Holds the identifying fields of one USB device plus a printer guess. The hash and text are
 * written by hand, while equality stays the generated comparison over all constructor fields.
 */
package printer

data class UsbDeviceInfo(
    val vendorId: Int,
    val productId: Int,
    val classCode: Int,
    val name: String,
    val deviceName: String?,
    val isLikelyPrinter: Boolean,
) {
    // Hash and text use the name-first field order.
    override fun hashCode(): Int =
        ((((name.hashCode() * 31 + (deviceName?.hashCode() ?: 0)) * 31 + vendorId) * 31 + productId) * 31 + classCode) * 31 +
            isLikelyPrinter.hashCode()

    override fun toString(): String =
        "Device(name=$name, deviceName=$deviceName, vendorId=$vendorId, productId=$productId, classCode=$classCode, isLikelyPrinter=$isLikelyPrinter)"
}
