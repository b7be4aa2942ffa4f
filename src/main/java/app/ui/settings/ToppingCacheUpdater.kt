package app.ui.settings

import app.kiosk.sync.MenuSyncRepository
import app.kiosk.sync.SyncTarget

/**
 * Writes one topping's active flag through MenuSyncRepository with the view model's application,
 * and does not reload state.
 */
suspend fun toppingCacheUpdater(viewModel: SettingsViewModel, id: String, active: Boolean) {
    MenuSyncRepository.updateAvailability(viewModel.app, SyncTarget.TOPPING, id, active)
}
