/*
 * Changes a per-id count in a snapshot state map. Any nonzero kind adds one, starting from 0 when
 * the id is absent, and kind 0 subtracts one.
 */
package app.kiosk.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

class QuantityUpdater(
        val counts: SnapshotStateMap<String, Int>,
        val kind: Int,
    ) : (String) -> Unit {
    override fun invoke(p1: String) {
        val id : String = p1
        if (kind != 0) {
            val m = counts
            m.put(id, (m.get(id) ?: 0) + 1)
        }
        else {
            val m = counts
            val current = m.get(id) ?: 0
            // A count of 1 or less is removed rather than stored as 0, so an absent id means zero.
            if (current > 1) {
                m.put(id, current - 1)
            }
            else {
                m.remove(id)
            }
        }
    }
}
