/*
 * Moves a shared selected index to the next item every five seconds until cancelled, and wraps
 * after the last item. An empty list returns at once.
 */
package app.kiosk.ui

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

private suspend fun indexRotationJob(items: List<*>, selectedIndex: MutableIntState) {
    if (items.isEmpty()) {
        return
    }
    while (true) {
        delay(5_000L)
        selectedIndex.intValue = (selectedIndex.intValue + 1) % items.size
    }
}
