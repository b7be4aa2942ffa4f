/*
 * Draws a 16 dp Apps icon, tinted with AccentColor and centred in a Box, and exposes that content
 * both as a composable function and as an object invoked with a Composer and change flags.
 */
package app.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Menu tab icon composable. */
@Composable
internal fun MenuTabIconComposable() {
    Box(contentAlignment = Alignment.Center) {
        // A null contentDescription makes accessibility services treat the icon as decorative.
        Icon(Icons.Default.Apps, contentDescription = null, modifier = Modifier.size(16.dp), tint = AccentColor)
    }
}

/** The menu tab's corner icon as a composable lambda, for the compiled singletons holder. */
object MenuTabIconComposable : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = { MenuTabIconComposable() }

    /**
     * The cast treats the composable lambda as a function of Composer and change flags, and invoke
     * passes both through unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
