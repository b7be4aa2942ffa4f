package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the category availability write on the IO dispatcher, then reloads view-model state after
 * that write returns.
 */
suspend fun categoryRefreshTask(viewModel: SettingsViewModel, id: String, active: Boolean) {
    withContext(Dispatchers.IO) { categoryCacheUpdater(viewModel, id, active) }
    viewModel.reloadState()
}
