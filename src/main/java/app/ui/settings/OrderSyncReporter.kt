package app.ui.settings

import app.kiosk.sync.MenuSyncRepository

/** Sync the pending order queue and report the counts. */
suspend fun orderSyncReporter(viewModel: SettingsViewModel, shopId: String) {
    val result = MenuSyncRepository.syncPendingOrders(viewModel.app, shopId)
    // Both counts are always shown, including when both are zero.
    viewModel.state = viewModel.state.copy(message = "Đã đồng bộ ${result.synced} đơn, lỗi ${result.failed}", syncingOrders = false)
    viewModel.reloadState()
}
