package app.kiosk.ui

import androidx.compose.runtime.MutableIntState

/**
 * Counts [remainingSeconds] down once per second, then calls [onTimeout].
 */
class AutoDismissTimer(
    private val onTimeout: () -> Unit,
    private val remainingSeconds: MutableIntState,
) {
    /**
     * A start value of zero or below calls onTimeout at once. Cancelling during delay skips it.
     */
    suspend operator fun invoke() {
        while (remainingSeconds.intValue > 0) {
            kotlinx.coroutines.delay(1000L)
            remainingSeconds.intValue--
        }
        onTimeout.invoke()
    }
}
