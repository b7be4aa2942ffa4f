/*
 * Wraps Compose state updates and view model calls as function objects for the payment dialog,
 * dismiss handling, printer config editing and device selection.
 */
package app.kiosk.ui

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import printer.Device
import printer.PrinterConfig

internal fun PlaceOrderCallback(showDialog: MutableState<Boolean>, vm: KioskViewModel) = object : (PaymentMethod) -> Unit {
    override fun invoke(method: PaymentMethod) {
        showDialog.value = false
        // The confirming flag stops a second order from starting while one is in flight; an empty
        // cart still closes the dialog but places nothing.
        if (vm.state.cart.isNotEmpty() && !vm.state.confirming) {
            vm.state = vm.state.copy(confirming = true, statusMessage = null)
            val application = vm.getApplication<Application>()
            vm.viewModelScope.launch { vm.placeOrder(application) }
        }
    }
}

/**
 * The string value is ignored; only hiding and onDone run.
 */
internal fun DismissCallback(visible: MutableState<Boolean>, onDone: () -> Unit) = object : (String) -> Unit { override fun invoke(value: String) { visible.value = false; onDone() } }

/**
 * The update is handed on before editing is cleared, so the editor closes only after the new
 * config is delivered.
 */
internal fun ConfigUpdatedCallback(editing: MutableState<PrinterConfig?>, onUpdated: (PrinterConfig) -> Unit) = object : (PrinterConfig) -> Unit { override fun invoke(updated: PrinterConfig) { onUpdated(updated); editing.value = null } }

internal fun CallbackAdapter(address: MutableState<String?>, name: MutableState<String?>) = object : (Device) -> Unit { override fun invoke(d: Device) { address.value = d.address; name.value = d.name } }
