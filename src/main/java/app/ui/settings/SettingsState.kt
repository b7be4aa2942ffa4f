/*
 * Holds an immutable snapshot of the settings screen: restaurant and sync figures, the PIN and
 * kiosk-mode flags, printer configs, Bluetooth and USB scan results, busy flags, a message, and
 * the menu catalogue lists. Changes are made by passing state.copy(...) to setState.
 */
package app.ui.settings

import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.Topping
import printer.Device
import printer.PrinterConfig
import printer.UsbDeviceInfo

/**
 * Both outcomes of loadSettingsResult reset scanning to false, but only success clears btScanError
 * and replaces pairedDevices.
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
    val printers: List<PrinterConfig>,
    val pairedDevices: List<Device>,
    val usbDevices: List<UsbDeviceInfo>,
    val btScanError: String?,
    val scanning: Boolean,
    val syncing: Boolean,
    val syncingOrders: Boolean,
    val message: String?,
    val categories: List<Category>,
    val menuItems: List<MenuItem>,
    val toppings: List<Topping>,
    val optionGroups: List<OptionGroup>,
)

/**
 * SettingsUiState is the same type under a second name.
 */
typealias SettingsUiState = SettingsState
