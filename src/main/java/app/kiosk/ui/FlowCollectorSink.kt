/*
 * A single flow collector whose reaction to each value is chosen by arg. 1 reloads the settings
 * view model and 0 reloads the kiosk menu. Any other arg stores the value in a reference holder
 * and then stops collection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.kiosk.ui

import app.ui.settings.SettingsViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

internal class FlowCollectorSink(private val target: Any?, private val arg: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (arg) {
            1 -> {
                (value as Number).toLong()
                (target as SettingsViewModel).reloadState()
            }
            // The emitted value must be a Number, or the cast throws before the reload runs.
            0 -> {
                (value as Number).toLong()
                (target as KioskViewModel).loadMenu()
            }
            else -> {
                (target as Ref.ObjectRef<Any?>).element = value
                // Throwing ends collection after the first value, so the holder keeps exactly that
                // value.
                throw AbortFlowException(this)
            }
        }
    }
}
