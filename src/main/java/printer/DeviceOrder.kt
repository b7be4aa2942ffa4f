/*
 * Sort rules for device lists, with likely printers placed first.
 */
package printer

/** A paired device's sort key: likely printers first, then by name. */
class DeviceSortSelector(private val kind: Int) : (Device) -> Comparable<*> {
    /**
     * For example, a printer named "Zebra" gets the key "0zebra", which sorts before "1alpha" for
     * a non-printer named "Alpha". The lowercasing makes the name order case-insensitive.
     */
    override fun invoke(device: Device): Comparable<*> = (if (device.isPrinter) "0" else "1") + device.name.lowercase()
}

class DeviceComparator(private val selector: (Device) -> Comparable<*>, private val kind: Int) : Comparator<Device> {
    /**
     * Compares the two devices by the selector's keys.
     */
    override fun compare(a: Device, b: Device): Int = compareValuesBy(a, b, selector)
}

/** Attached USB devices: likely printers first, then by name. */
class UsbDeviceComparator(private val kind: Int) : Comparator<UsbDeviceInfo> {
    /**
     * false sorts before true, so likely printers come first. Names are then compared
     * case-sensitively.
     */
    override fun compare(a: UsbDeviceInfo, b: UsbDeviceInfo): Int = compareValuesBy(a, b, { !it.isLikelyPrinter }, { it.name })
}
