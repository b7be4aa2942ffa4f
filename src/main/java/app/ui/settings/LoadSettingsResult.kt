package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import printer.ErrorResult
import printer.OkResult
import printer.PrinterResult

/**
 * Loads the paired devices off the main thread and stores them, or the scan error, in the state.
 */
internal suspend fun SettingsViewModel.loadSettingsResult() {
    when (val result = withContext(Dispatchers.IO) {
        bondedDeviceLoader()
    }) {
        is OkResult -> setState(state.copy(
            pairedDevices = result.devices,
            btScanError = null,
            scanning = false
        ))
        is ErrorResult -> setState(state.copy(
            btScanError = result.message,
            scanning = false
        ))
    }
}

/** The paired Bluetooth devices, or why they cannot be listed. */
internal fun SettingsViewModel.bondedDeviceLoader(): PrinterResult = BondedDeviceLoader(this, null).invokeSuspend(Unit) as PrinterResult
