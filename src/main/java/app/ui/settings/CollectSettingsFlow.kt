/*
 * Collects RealtimeSync.syncFlow into a FlowCollectorSink over this view model and suspends while
 * collecting.
 */
package app.ui.settings

import app.kiosk.sync.RealtimeSync
import app.kiosk.ui.FlowCollectorSink

internal suspend fun SettingsViewModel.collectSettingsFlow() {
    RealtimeSync.syncFlow.collect(FlowCollectorSink(this, 1))
}
