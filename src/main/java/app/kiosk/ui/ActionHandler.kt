package app.kiosk.ui

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import app.AppContextHolder
import app.i18n.Language
import app.kiosk.auth.RestaurantLoginViewModel
import app.ui.settings.SettingsViewModel
import kotlinx.coroutines.launch

/**
 * Runs the action selected by [kind] against [receiver]
 */
private class ActionHandler(
    private val receiver: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // kind decides how receiver is cast. A mismatched receiver throws ClassCastException.
        when (kind) {
            0 -> {
                val vm = receiver as KioskViewModel
                vm.loadMenu()
                // Clearing lastOrder makes the order screen start without the previous order.
                vm.setState(vm.getState().copy(screen = KioskStep.ORDER, lastOrder = null))
            }
            1 -> {
                val vm = receiver as KioskViewModel
                val language = Language.JA
                val ctx = AppContextHolder.appCtx
                // This stores the enum name in lowercase, for example "ja", under "language".
                ctx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .edit { putString("language", language.name.lowercase()) }
                // Returning to WELCOME drops the cart, the selection, the last order and any
                // error, and switches the language.
                vm.setState(
                    vm.getState().copy(
                        screen = KioskStep.WELCOME,
                        cart = emptyList(),
                        showCart = false,
                        selectedItem = null,
                        lastOrder = null,
                        errorMessage = null,
                        language = language
                    )
                )
            }
            2 -> {
                val vm = receiver as KioskViewModel
                vm.setState(vm.getState().copy(errorMessage = null))
            }
            3 -> {
                val vm = receiver as RestaurantLoginViewModel
                // Whitespace-only input also counts as blank, and signIn is not started in that
                // case.
                if (vm.getState().email.isBlank() || vm.getState().password.isBlank()) {
                    vm.setState(
                        vm.getState().copy(errorMessage = "Vui lòng nhập email và mật khẩu")
                    )
                } else {
                    // loading is set before the launch so the label switches at once, and the old
                    // error is cleared.
                    vm.setState(vm.getState().copy(loading = true, errorMessage = null))
                    vm.viewModelScope.launch { vm.signIn() }
                }
            }
            4 -> {
                val vm = receiver as SettingsViewModel
                val ctx = AppContextHolder.appCtx
                val restaurantId = ctx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .getString("restaurantId", null)
                // A missing or blank id shows a message instead of loading.
                if (restaurantId.isNullOrBlank()) {
                    vm.setState(vm.getState().copy(message = "Chưa cấu hình Restaurant ID"))
                } else {
                    vm.setState(vm.getState().copy(isLoading = true, message = null))
                    vm.viewModelScope.launch { vm.loadRestaurant(restaurantId) }
                }
            }
            5 -> {
                val vm = receiver as SettingsViewModel
                val ctx = AppContextHolder.appCtx
                val restaurantId = ctx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .getString("restaurantId", null)
                // Unlike kind 4, only null is rejected here, so a blank id is still uploaded, and
                // nothing is shown when the id is missing.
                if (restaurantId != null) {
                    vm.setState(vm.getState().copy(isSyncing = true, message = null))
                    vm.viewModelScope.launch { vm.uploadOrders(restaurantId) }
                }
            }
            6 -> {
                val vm = receiver as SettingsViewModel
                // The old scan result is cleared and isScanning is set before the search starts.
                vm.setState(vm.getState().copy(scanResult = null, isScanning = true))
                vm.viewModelScope.launch { vm.findBluetoothDevices() }
            }
            7 -> {
                val vm = receiver as SettingsViewModel
                vm.viewModelScope.launch { vm.findUsbDevices() }
            }
            // Kind 8 and every unknown kind call f on receiver.
            8 -> {
                (receiver as b.F_2).f()
            }
            else -> {
                (receiver as b.F_2).f()
            }
        }
    }
}
