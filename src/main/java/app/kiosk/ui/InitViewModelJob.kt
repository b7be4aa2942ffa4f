package app.kiosk.ui

import app.kiosk.sync.RealtimeSync
import kotlinx.coroutines.flow.drop

/**
 * Returns only if syncFlow completes. Cancel the coroutine to stop it.
 */
internal suspend fun initViewModelJob(viewModel: KioskViewModel) {
    // The current value is skipped; only later emissions reload the menu.
    RealtimeSync.syncFlow.drop(1).collect(FlowCollectorSink(viewModel, 0))
}
