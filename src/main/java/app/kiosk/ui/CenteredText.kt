/*
 * Shows one string at a fixed 16sp size, centered inside a Box; callers can set only the text.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

@Composable
fun CenteredText(text: String) {
    Box(modifier = Modifier, contentAlignment = Alignment.Center) {
        Text(text = text, fontSize = 16.sp)
    }
}
