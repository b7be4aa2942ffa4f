package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the item availability write on the IO dispatcher, then reloads view-model state once it
 * returns.
 */
suspend fun itemRefreshTask(viewModel: SettingsViewModel, id: String, active: Boolean) {
    withContext(Dispatchers.IO) { itemCacheUpdater(viewModel, id, active) }
    viewModel.reloadState()
}
