/*
 * Counts presses spaced 300 to 1000 ms apart and fires the trigger on the seventh press in a row.
 */
package app.kiosk.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.secretTapPointerInput(
    onTriggered: () -> Unit,
    lastTapTime: MutableLongState,
    tapState: MutableState<Boolean?>,
    tapCount: MutableIntState
) {
    awaitPointerEventScope {
      // Each press is handled in turn for as long as the modifier stays attached.
      while (true) {
        awaitFirstDown(requireUnconsumed = false)
        val currentTime = System.currentTimeMillis()
        val timeSinceLastTap = currentTime - lastTapTime.longValue
        lastTapTime.longValue = currentTime
        // A gap outside the window restarts the count at 1, so the first tap after a pause still
        // counts. For example, taps 500 ms apart reach 7 on the seventh press, while a 200 ms gap
        // resets the count to 1.
        if (timeSinceLastTap in 300..1000) {
            tapCount.intValue = tapCount.intValue + 1
            if (tapCount.intValue >= 7) {
                // The count is reset to 0 and tapState is set before the callback runs.
                tapCount.intValue = 0
                tapState.value = true
                onTriggered()
            }
        } else {
            tapCount.intValue = 1
        }
      }
    }
}
