/*
 * Applies a tap on an option choice to the selection state of that choice's option group. The
 * fields are typed Any and cast inside invoke, so the caller must pass an OptionGroup and the
 * matching snapshot state maps. Both maps are keyed by group id, and writes to them let reading
 * composables recompose.
 */
package app.kiosk.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup

// One class backs three callbacks; [kind] picks which one runs and what the fields hold.
class OptionSelectionHandler(
        val group: Any,
        val multiSelections: Any,
        val singleSelections: Any,
        val kind: Int,
    ) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val choice : OptionChoice = p1 as OptionChoice
                // A closed choice leaves all selections untouched.
                if (choice.isClosed) {
                    return
                }
                val name = (group as OptionGroup).id
                val code = choice.id
                if (group.multi) {
                    val m = multiSelections as SnapshotStateMap<String, Set<String>>
                    val current : MutableSet<String> = (m.get(name) ?: emptySet()).toMutableSet()
                    if (current.contains(code)) {
                        current.remove(code)
                    }
                    else if (group.max == 0 || current.size < group.max) {
                        current.add(code)
                    }
                    // The edited copy replaces the stored set rather than mutating it in place, so
                    // the map records the write.
                    m.put(name, current)
                }
                else {
                    val m = singleSelections as SnapshotStateMap<String, String>
                    // Single-choice groups just overwrite the selection, so tapping the chosen
                    // choice again keeps it chosen.
                    m.put(name, code)
                }
            }
        }
    }
}
