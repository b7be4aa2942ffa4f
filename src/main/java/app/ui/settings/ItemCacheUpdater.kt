/*
 * Writes one menu item's active flag through MenuSyncRepository with the view model's application,
 * and does not reload state.
 */
package app.ui.settings

import app.kiosk.sync.MenuSyncRepository
import app.kiosk.sync.SyncTarget

/** Update a menu item's availability. */
suspend fun itemCacheUpdater(viewModel: SettingsViewModel, id: String, active: Boolean) {
    MenuSyncRepository.updateAvailability(viewModel.app, SyncTarget.ITEM, id, active)
}
