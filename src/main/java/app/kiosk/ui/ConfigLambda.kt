/*
 * Holds two settings-screen helpers. One adds a keyed row for each cart item to a lazy list. The
 * other stores a new PIN and updates the settings view model.
 */
package app.kiosk.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.core.content.edit
import app.AppContextHolder
import app.kiosk.MenuLambdas
import app.ui.settings.SettingsViewModel
import com.alrorix.kiosk.offline.domain.CartItem

fun LazyListScope.configItems(
    items: List<Any?>,
    onSelect: (Any?) -> Unit,
    strings: (Any?) -> Unit,
    settings: (Any?) -> Unit,
) {
    // Each element is cast to CartItem, so an element of any other type fails when its row
    // composes.
    items(items, key = MenuLambdas(3) as (Any?) -> Any) { item ->
        CartItemRow(item as CartItem, onSelect, strings, settings)
    }
}

/**
 * Saves the new PIN and runs the pending admin action if one was waiting for it
 * 
 * @param pin New PIN code
 */
internal fun configPinSave(
    pin: String,
    viewModel: SettingsViewModel,
    showOnPinSaveChange: MutableState<Boolean>,
    pendingActionAfterPinSet: MutableState<Boolean>,
    handleAdminSelection: () -> Unit
) {
    val prefs = AppContextHolder.appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
    // The PIN is written before reloadState runs, and the saved message is set on the reloaded
    // state afterwards.
    prefs.edit { putString("pin", pin) }
    viewModel.reloadState()
    viewModel.state = viewModel.state.copy(message = "Đã lưu PIN")
    showOnPinSaveChange.value = false
    // The pending flag is cleared before handleAdminSelection runs, so the waiting action runs
    // once.
    if (pendingActionAfterPinSet.value) {
        pendingActionAfterPinSet.value = false
        handleAdminSelection()
    }
}
