package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Scans USB devices on the IO dispatcher and stores the list in the view-model state's usbDevices
 * field.
 */
suspend fun menuItemsLoader(viewModel: SettingsViewModel) {
    val scannedUsb = withContext(Dispatchers.IO) { viewModel.scanUsbDevices() }
    viewModel.state = viewModel.state.copy(usbDevices = scannedUsb)
}
