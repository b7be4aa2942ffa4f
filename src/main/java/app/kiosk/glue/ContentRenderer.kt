/*
 * Draws the activity's main content inside a full-size Material surface with the theme's
 * background colour, exposed as a composable function object.
 */
package app.kiosk.glue

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alrorix.kiosk.offline.MainActivity

class ContentRenderer(
    val activity: MainActivity
) {
    @Composable
    operator fun invoke() {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            MainContent(activity)
        }
    }
}
