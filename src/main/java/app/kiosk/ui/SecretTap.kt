/*
 * Adds a hidden tap gesture to a modifier. The last tap time and tap count live in remembered
 * state for each use, and a pointer input loop updates them to decide when to call onTriggered.
 */
package app.kiosk.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput

@Composable
@JvmName("secretTapModifier")
fun Modifier.secretTap(onTriggered: () -> Unit): Modifier = this.then(
    Modifier.composed {
        val tapState = remember { mutableStateOf<Boolean?>(null) }
        val lastTapTime = remember { mutableLongStateOf(0L) }
        val tapCount = remember { mutableIntStateOf(0) }
        
        // Because it is keyed on Unit, the loop starts once and is not restarted on recomposition.
        pointerInput(Unit) {
            secretTapPointerInput(onTriggered, lastTapTime, tapState, tapCount)
        }
    }
)
