/*
 * Holds the settings screen's state in a Compose mutable state and fills it from the menu cache,
 * the pending-order store, shared preferences and per-role printer settings. Construction reloads
 * that data once and then launches `collectSettingsFlow` in `viewModelScope`. The public actions
 * pass this view model, plus a numeric code or extra arguments, to `ActionHandler`,
 * `CallbackBinder`, `ClickAction` or `configPinSave`, and invoke the result at once.
 */
package app.ui.settings

import android.app.Application
import android.content.Context
import app.kiosk.glue.CallbackBinder
import app.kiosk.ui.ActionHandler
import app.kiosk.ui.ClickAction
import app.kiosk.ui.configPinSave
import printer.PrinterConfig
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.kiosk.AppContextHolder
import app.kiosk.MenuCacheStore
import app.kiosk.PendingOrderStore
import kotlinx.coroutines.launch
import printer.PrinterRole
import printer.PrinterUtils.loadSettings as loadPrinterSettings

class SettingsViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Starts with empty lists, zero counts, false flags and null text until `init` replaces it;
     * each assignment triggers recomposition for readers.
     */
    private val _state = mutableStateOf(
        SettingsUiState(
            restaurantId = null, restaurantName = null, categoryCount = 0, menuItemCount = 0, lastSyncedAt = null,
            pendingCount = 0, nextKf = "", hasPin = false, startInKioskMode = false, printers = emptyList(),
            pairedDevices = emptyList(), usbDevices = emptyList(), btScanError = null, scanning = false, syncing = false,
            syncingOrders = false, message = null, categories = emptyList(), menuItems = emptyList(),
            toppings = emptyList(), optionGroups = emptyList(),
        )
    )
    /**
     * Without this name, the property setter would compile to `setState(SettingsUiState)` and
     * clash with the explicit method below.
     */
    @set:JvmName("assignState")
    var state: SettingsUiState
        get() = _state.value
        set(value) = setState(value)
    fun setState(s: SettingsUiState) { _state.value = s }

    init {
        // Runs synchronously before the collector launches, so state is filled from storage as
        // soon as construction finishes.
        reloadState()
        viewModelScope.launch { collectSettingsFlow() }
    }

    fun reloadState() {
        val app = getApplication<Application>()
        val cache = MenuCacheStore.loadMenuCache(app)
        // Only orders whose status is exactly "pending_sync" are counted.
        val pending = PendingOrderStore.loadPendingOrders(app).count { it.status == "pending_sync" }
        // `copy` keeps the fields not listed, such as scanning, syncing, device lists and message,
        // so a reload does not reset them.
        setState(
            state.copy(
                restaurantId    = AppContextHolder.prefs().getString("restaurantId", null),
                restaurantName  = AppContextHolder.prefs().getString("restaurantName", null),
                categoryCount   = cache.categories.size,
                menuItemCount   = cache.menu.size,
                lastSyncedAt    = cache.syncedAt,
                pendingCount    = pending,
                // Preview of the next order number: counter + 1, zero-padded to 4 digits
                nextKf          = "KF#" + (AppContextHolder.prefs().getInt("kfCounter", 0) + 1).toString().padStart(4, '0'),
                hasPin          = !AppContextHolder.prefs().getString("pin", null).isNullOrBlank(),
                startInKioskMode = AppContextHolder.prefs().getBoolean("startInKioskMode", false),
                printers        = PrinterRole.values().map { loadPrinterSettings(app, it) },
                toppings        = cache.toppings,
                optionGroups    = cache.options,
                categories      = cache.categories,
                menuItems       = cache.menu
            )
        )
    }

    /**
     * Both this property and `context` return the same application object, typed differently.
     */
    val app: Application get() = getApplication()

    val context: Context get() = getApplication()

    /**
     * Each of these four actions builds an `ActionHandler` from this view model and a distinct
     * code, then invokes it with no arguments.
     */
    fun syncMenu() = ActionHandler(this, 4)()

    fun syncOrders() = ActionHandler(this, 5)()

    fun scanBluetooth() = ActionHandler(this, 6)()

    fun scanUsb() = ActionHandler(this, 7)()

    /**
     * This and the next two methods pass their argument to a `CallbackBinder` built with their own
     * code and this view model.
     */
    fun setStartInKioskMode(enabled: Boolean) {
        CallbackBinder(10, this)(enabled)
    }

    fun savePrinterConfig(config: PrinterConfig) {
        CallbackBinder(11, this)(config)
    }

    fun testPrint(role: PrinterRole) {
        CallbackBinder(12, this)(role)
    }

    /**
     * Creates two new `false` states on every call and passes an empty trailing lambda; the view
     * model keeps neither state.
     */
    fun setKioskPin(pin: String) = configPinSave(pin, this, mutableStateOf(false), mutableStateOf(false)) {}

    fun signOut() = ClickAction(11, null) {}()
}
