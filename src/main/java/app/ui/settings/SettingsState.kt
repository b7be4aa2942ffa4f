package app.ui.settings

import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuItem
import printer.Printer
import printer.UsbDeviceInfo

/**
 * Snapshot of the settings screen; it is replaced through copy() and setState, never changed in
 * place.
 */
data class SettingsState(
    val restaurantId: String?,
    val restaurantName: String?,
    val categoryCount: Int,
    val menuItemCount: Int,
    val lastSyncedAt: String?,
    val pendingCount: Int,
    val nextKf: String,
    val hasPin: Boolean,
    val startInKioskMode: Boolean,
    val printers: List<Printer>,
    val pairedDevices: List<UsbDeviceInfo>,
    val usbDevices: List<UsbDeviceInfo>,
    val btScanError: String?,
    val scanning: Boolean,
    val syncing: Boolean,
    val syncingOrders: Boolean,
    val message: String?,
    val categories: List<Category>,
    val menuItems: List<MenuItem>,
    val toppings: List<Any>,
    val optionGroups: List<Any>,
)
