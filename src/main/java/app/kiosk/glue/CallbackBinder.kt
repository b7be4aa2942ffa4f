/*
 * Routes one-argument UI callbacks to their targets, where the integer mode decides both how
 * receiver is cast and how value is read, so a mismatched pair fails with ClassCastException when
 * called. The modes cover the activity's kiosk mode, cart quantity edits, category selection,
 * login form fields, and saving the kiosk start and printer settings. Cart, category and form
 * modes replace the receiver's state with a modified copy. Settings modes write SharedPreferences
 * and then call reloadState. Every branch returns Unit.
 */
package app.kiosk.glue

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.viewModelScope
import app.i18n.Language
import app.kiosk.auth.RestaurantLoginViewModel
import app.kiosk.core.AppContextHolder
import app.ui.settings.connectionTestRunner
import app.ui.settings.SettingsViewModel
import app.kiosk.sorting.ItemComparator
import app.kiosk.ui.ItemClickHandler
import com.alrorix.kiosk.offline.MainActivity
import kotlinx.coroutines.launch
import printer.PrinterConfig
import printer.PrinterRole
import printer.PrinterUtils

class CallbackBinder(
    private val mode: Int,
    private val receiver: Any,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (mode) {
        // Only the exact string "kiosk" hides the system bars and pins the task; any other string
        // shows the bars and leaves lock task.
        0 -> run {
            val handler = receiver as MainActivity
            val nextMode = value as String
            handler.kioskMode = nextMode
            val isKiosk = nextMode == "kiosk"
            WindowInsetsControllerCompat(handler.window, handler.window.decorView).run {
                if (isKiosk) {
                    hide(WindowInsetsCompat.Type.systemBars())
                    // Hidden bars can still be shown briefly by a swipe.
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                } else {
                    show(WindowInsetsCompat.Type.systemBars())
                }
            }
            val enterKioskMode = isKiosk
            val am = handler.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (enterKioskMode) {
                // With no ActivityManager the lock state is unknown, so pinning is attempted
                // anyway; runCatching swallows any exception it throws.
                if (am == null || am.lockTaskModeState == ActivityManager.LOCK_TASK_MODE_NONE) {
                    runCatching { handler.startLockTask() }
                }
            } else if (am != null && am.lockTaskModeState != ActivityManager.LOCK_TASK_MODE_NONE) {
                // Unpinning is only tried when the lock state is known to be active; with no
                // ActivityManager it is skipped.
                runCatching { handler.stopLockTask() }
            }
            Unit
        }

        // Modes 1 and 7 both set the language.
        1, 7 -> {
            (receiver as ItemClickHandler).setLanguage(value as Language)
            Unit
        }

        2 -> {
            val vm = receiver as ItemClickHandler
            val id = value as String
            val state = vm.state
            vm.state = state.copy(
                cart = state.cart.mapNotNull { item ->
                    if (item.id == id) {
                        // totalPrice is recomputed from the unit price, e.g. price 20 at quantity
                        // 2 becomes quantity 3 with total 60.
                        val q = item.quantity + 1
                        item.copy(quantity = q, totalPrice = item.price * q)
                    } else {
                        item
                    }
                },
            )
            Unit
        }

        3 -> {
            val vm = receiver as ItemClickHandler
            val id = value as String
            val state = vm.state
            vm.state = state.copy(
                cart = state.cart.mapNotNull { item ->
                    if (item.id != id) return@mapNotNull item
                    val q = item.quantity - 1
                    // Quantity 1 drops to 0, so mapNotNull removes the line instead of keeping it;
                    // quantity 3 at price 20 becomes 2 with total 40.
                    if (q <= 0) null else item.copy(quantity = q, totalPrice = item.price * q)
                },
            )
            Unit
        }

        4 -> {
            val vm = receiver as ItemClickHandler
            val id = value as String
            val state = vm.state
            // Removes every line with this id whatever its quantity; an unknown id leaves the cart
            // unchanged.
            vm.state = state.copy(
                cart = state.cart.filterNot { it.id == id },
            )
            Unit
        }

        5 -> {
            val vm = receiver as ItemClickHandler
            val mainId = value as String
            // Takes the first open subcategory in ItemComparator(5) order; with none the
            // subcategory becomes null.
            val firstSubId = vm.state.allCategories
                .filter { it.parentId == mainId && !it.isClosed }
                .sortedWith(ItemComparator(5))
                .firstOrNull()
                ?.id
            // Both ids are set in one copy, so a subcategory from the previous main category never
            // stays selected.
            vm.state = vm.state.copy(
                selectedMainCategoryId = mainId,
                selectedSubCategoryId = firstSubId,
            )
            Unit
        }

        6 -> {
            val vm = receiver as ItemClickHandler
            // A null value clears the subcategory selection.
            vm.state = vm.state.copy(selectedSubCategoryId = value as String?)
            Unit
        }

        8 -> {
            val vm = receiver as RestaurantLoginViewModel
            // Editing email or password also clears any shown error.
            vm.state = vm.state.copy(email = value as String, error = null)
            Unit
        }

        9 -> {
            val vm = receiver as RestaurantLoginViewModel
            vm.state = vm.state.copy(password = value as String, error = null)
            Unit
        }

        10 -> {
            val vm = receiver as SettingsViewModel
            val enabled = value as Boolean
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            AppContextHolder.appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE).edit().apply {
                putBoolean("startInKioskMode", enabled)
                apply()
            }
            vm.reloadState()
            Unit
        }

        11 -> {
            val vm = receiver as SettingsViewModel
            val c = value as PrinterConfig
            val editor = vm.getApplication<Application>()
                .getSharedPreferences("printer_settings", Context.MODE_PRIVATE)
                .edit()
            // Every setting is stored under the printer role's key as prefix
            val prefix = c.role.prefix
            editor.putBoolean(prefix + "Enabled", c.enabled)
            // Connection type and paper size are stored by their key strings.
            editor.putString(prefix + "ConnectionType", c.connection.key)
            editor.putString(prefix + "IP", c.ip)
            editor.putInt(prefix + "Port", c.port)
            editor.putString(prefix + "BluetoothAddress", c.bluetoothAddress)
            editor.putString(prefix + "BluetoothName", c.bluetoothName)
            editor.putString(prefix + "UsbDeviceName", c.usbDeviceName)
            editor.putInt(prefix + "UsbVendorId", c.usbVendorId)
            editor.putInt(prefix + "UsbProductId", c.usbProductId)
            editor.putString(prefix + "PaperSize", c.paperWidth.key)
            editor.putInt(prefix + "CustomDots", c.customDots)
            editor.putInt(prefix + "LeftPadding", c.leftPadding)
            editor.putInt(prefix + "RightPadding", c.rightPadding)
            editor.putInt(prefix + "TopPadding", c.topPadding)
            editor.putInt(prefix + "BottomPadding", c.bottomPadding)
            editor.putBoolean(prefix + "Beep", c.beep)
            editor.putBoolean(prefix + "Reverse", c.reverse)
            editor.putBoolean(prefix + "Cut", c.cut)
            // One apply commits all fields together, so the stored config is never partly updated.
            editor.apply()
            vm.reloadState()
            Unit
        }

        else -> {
            // Any other mode number runs a print test for the given role with its saved settings.
            val vm = receiver as SettingsViewModel
            val role = value as PrinterRole
            val ctx = vm.getApplication<Application>()
            val config = PrinterUtils.loadSettings(ctx, role)
            vm.state = vm.state.copy(message = "Đang in test ${role.label}...")
            // The test runs in viewModelScope, so it is cancelled if the view model is cleared.
            vm.viewModelScope.launch { connectionTestRunner(ctx, vm, role, config) }
            Unit
        }
    }
}
