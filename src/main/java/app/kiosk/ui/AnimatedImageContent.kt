/*
 * Shows an image from any model Coil accepts as animated-visibility content. AsyncImage fills the
 * parent and crops the image to cover it.
 */
package app.kiosk.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

internal class AnimatedImageContent(private val imageSource: Any?) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // A null contentDescription makes accessibility services treat the image as decorative.
        AsyncImage(
            model = imageSource,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
