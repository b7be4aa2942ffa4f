/*
 * Counts quick taps near one spot and fires a callback on the fifth; count, time and position live
 * in caller-supplied holders.
 */
package app.kiosk.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlin.math.hypot

suspend fun AwaitPointerEventScope.detectSecretTap(onSecretTap: () -> Unit, tapCount: MutableIntState, lastTapTime: MutableLongState, lastTapPosition: MutableState<Offset?>) {
    while (true) {
        // The Initial pass sees events before child elements, and nothing is consumed, so taps on
        // child controls still count.
        val event = awaitPointerEvent(PointerEventPass.Initial)
        event.changes.firstOrNull { it.pressed && !it.previousPressed }?.let { c ->
            val now = System.currentTimeMillis(); val pos = c.position
            // The time is set only when a series starts, so all five taps must land within 2000 ms
            // of the first: taps at 0 and 2100 ms start over.
            val resetWindow = now - lastTapTime.longValue > 2000L
            // Distance is measured from the series' first tap, and a gap over 200 px starts a new
            // series.
            val movedTooFar = lastTapPosition.value?.let { p ->
                hypot(pos.x - p.x, pos.y - p.y) > 200f
            } ?: false
            val startNew = tapCount.intValue == 0 ||  resetWindow || movedTooFar
            if (startNew) {
                tapCount.intValue = 1
                lastTapTime.longValue = now
                lastTapPosition.value = pos
            } else {
                tapCount.intValue++
            }
            // Clearing every field after firing makes the next tap begin a fresh series.
            if (tapCount.intValue >= 5) { tapCount.intValue = 0; lastTapTime.longValue = 0L; lastTapPosition.value = null; onSecretTap() }
        }
    }
}
