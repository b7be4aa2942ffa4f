/*
 * Builds one UsbDeviceInfo for each device the UsbManager reports. Each entry gets a readable
 * label and a printer guess based on class codes, and the list is ordered by
 * UsbDeviceComparator(1).
 */
package app.ui.settings

import android.app.Application
import android.content.Context
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbManager
import printer.UsbDeviceComparator
import printer.UsbDeviceInfo

/**
 * Lists the attached USB devices, marking the ones that look like printers.
 */
internal suspend fun SettingsViewModel.scanUsbDevices(): List<UsbDeviceInfo> {
    // If the USB service is unavailable, the function returns an empty list instead of failing.
    val usbManager = getApplication<Application>().getSystemService(Context.USB_SERVICE) as? UsbManager
        ?: return emptyList()
    return usbManager.deviceList.values.map { device ->
        val name = runCatching { device.productName }.getOrNull()
        // These string reads can throw, so runCatching turns a failed read into null.
        val manufacturer = runCatching { device.manufacturerName }.getOrNull()
        // The manufacturer comes first and the product second, joined by a space; if both are null
        // the label is blank and becomes "USB Device".
        var label = listOfNotNull(manufacturer, name).joinToString(" ")
        if (label.isBlank()) label = "USB Device"
        // For example, vendorId 4660 and productId 10 append " [1234:000A]".
        label += " [${String.format("%04X:%04X", device.vendorId, device.productId)}]"
        val printerClasses = setOf(UsbConstants.USB_CLASS_PRINTER, 10, UsbConstants.USB_CLASS_COMM, UsbConstants.USB_CLASS_VENDOR_SPEC)
        // A device is a likely printer when its own class, or the class of any one of its
        // interfaces, is in printerClasses.
        val isLikely = device.deviceClass in printerClasses ||
            (0 until device.interfaceCount).any { device.getInterface(it).interfaceClass in printerClasses }
        UsbDeviceInfo(
            name = label,
            deviceName = device.deviceName,
            vendorId = device.vendorId,
            productId = device.productId,
            classCode = device.deviceClass,
            isLikelyPrinter = isLikely
        )
    }.sortedWith(UsbDeviceComparator(1))
}
