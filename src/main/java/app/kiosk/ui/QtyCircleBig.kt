/*
 * Shows the given text at 20sp inside a Box sized to its content, with no shape, background or
 * click handling.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.sp

@Composable
fun QtyCircleBig(text: String) {
    Box(contentAlignment = Alignment.Center) {
        Text(text, fontSize = 20.sp)
    }
}
