package app.ui.settings

import app.kiosk.sync.MenuSyncRepository
import app.kiosk.sync.OperationResult
import app.kiosk.sync.MenuCacheLoader
import kotlinx.coroutines.supervisorScope

/**
 * Pushes pending menu updates first, then loads the shop's menu cache inside a supervisorScope and
 * publishes one combined message. The pending suffix appears only when the count is positive, so a
 * count of 3 adds text naming 3 changes. Syncing is cleared before state reloads.
 */
suspend fun menuSyncWorker(viewModel: SettingsViewModel, shopId: String) {
    val pending = MenuSyncRepository.syncPendingMenuUpdates(viewModel.app)
    val result: OperationResult = supervisorScope {
        with(MenuCacheLoader) { load(viewModel.app, shopId) }
    }
    // Build the combined status message
    val msg = if (result.success) "Đồng bộ menu xong" else "Lỗi: ${result.error}"
    val pendingInfo = if (pending > 0) " · Đẩy lên $pending thay đổi pending" else ""
    viewModel.state = viewModel.state.copy(message = msg + pendingInfo, syncing = false)
    viewModel.reloadState()
}
