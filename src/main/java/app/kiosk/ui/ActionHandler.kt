/*
 * Dispatches one of eight kiosk, login and settings actions, chosen by an integer kind, to a
 * receiver that is cast to the view model that kind expects. Each branch first updates that view
 * model's state. Branches that load or sync data then launch a coroutine in the view model's
 * scope, so the loading or syncing flag is already set when the work starts. A kind outside zero
 * to seven does nothing, and a receiver of the wrong type for its kind fails at the cast.
 */
package app.kiosk.ui

import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import app.AppContextHolder
import app.i18n.Language
import app.kiosk.auth.RestaurantLoginViewModel
import app.kiosk.auth.signInRestaurant
import app.ui.settings.SettingsViewModel
import app.ui.settings.loadSettingsResult
import app.ui.settings.menuItemsLoader
import app.ui.settings.menuSyncWorker
import app.ui.settings.orderSyncReporter
import kotlinx.coroutines.launch

/**
 * Runs the action selected by [kind] against [receiver]
 */
internal class ActionHandler(
    private val receiver: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val vm = receiver as KioskViewModel
                // The menu load is requested before the view moves to the order step and any
                // placed order is cleared.
                vm.loadMenu()
                vm.setState(vm.state.copy(view = KioskStep.ORDER, placedOrder = null))
            }
            1 -> {
                val vm = receiver as KioskViewModel
                val language = Language.JA
                val ctx = AppContextHolder.appCtx
                // The language is saved under the language key as its lowercased enum name. The
                // state is then reset to the welcome step with an empty cart and no open item
                // detail, order or message.
                ctx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .edit { putString("language", language.name.lowercase()) }
                vm.setState(
                    vm.state.copy(
                        view = KioskStep.WELCOME,
                        cart = emptyList(),
                        itemDetailFor = null,
                        placedOrder = null,
                        statusMessage = null,
                        language = language
                    )
                )
            }
            2 -> {
                val vm = receiver as KioskViewModel
                vm.setState(vm.state.copy(statusMessage = null))
            }
            3 -> {
                val vm = receiver as RestaurantLoginViewModel
                // A blank email or password only sets an error and makes no sign-in call.
                // Otherwise loading is set and the error cleared before signInRestaurant runs in
                // the view model scope.
                if (vm.state.email.isBlank() || vm.state.password.isBlank()) {
                    vm.state = vm.state.copy(error = "Vui lòng nhập email và mật khẩu")
                } else {
                    vm.state = vm.state.copy(loading = true, error = null)
                    vm.viewModelScope.launch { vm.signInRestaurant() }
                }
            }
            4 -> {
                val vm = receiver as SettingsViewModel
                val ctx = AppContextHolder.appCtx
                // The restaurant id is read from the same kiosk_config preferences. A null or
                // blank id shows a message and starts no menu sync.
                val restaurantId = ctx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .getString("restaurantId", null)
                if (restaurantId.isNullOrBlank()) {
                    vm.state = vm.state.copy(message = "Chưa cấu hình Restaurant ID")
                } else {
                    vm.state = vm.state.copy(syncing = true, message = null)
                    vm.viewModelScope.launch { menuSyncWorker(vm, restaurantId) }
                }
            }
            5 -> {
                val vm = receiver as SettingsViewModel
                val ctx = AppContextHolder.appCtx
                val restaurantId = ctx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
                    .getString("restaurantId", null)
                // As in kind 4, a missing or blank id shows a message instead of uploading.
                if (restaurantId.isNullOrBlank()) {
                    vm.state = vm.state.copy(message = "Chưa cấu hình Restaurant ID")
                } else {
                    vm.state = vm.state.copy(syncingOrders = true, message = null)
                    vm.viewModelScope.launch { orderSyncReporter(vm, restaurantId) }
                }
            }
            6 -> {
                val vm = receiver as SettingsViewModel
                // Any earlier scan error is cleared and scanning is set before the settings result
                // loads.
                vm.state = vm.state.copy(btScanError = null, scanning = true)
                vm.viewModelScope.launch { vm.loadSettingsResult() }
            }
            7 -> {
                val vm = receiver as SettingsViewModel
                // Unlike the other branches, no state flag is set before the menu items load.
                vm.viewModelScope.launch { menuItemsLoader(vm) }
            }
        }
    }
}
