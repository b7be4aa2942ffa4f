/*
 * Supplies a reusable composable lambda that draws the filled Add icon in white, centered inside a
 * Box.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color

private object AddIconLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(contentAlignment = Alignment.Center) {
            // A null description leaves the icon silent to accessibility services.
            Icon(Icons.Default.Add, null, tint = Color.White)
        }
    }
}
