package app.ui.settings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the option-choice availability write on the IO dispatcher, then reloads view-model state
 * once it returns.
 */
suspend fun optionRefreshTask(viewModel: SettingsViewModel, id: String, active: Boolean) {
    withContext(Dispatchers.IO) { optionCacheUpdater(viewModel, id, active) }
    viewModel.reloadState()
}
