package app.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Draws the settings gear icon tinted with the slot palette's accent colour at 80% opacity. The
 * icon has a content description for accessibility.
 */
class SettingsIconContent(val slot: PrinterPalette) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() = Unit.run {
        Icon(
            imageVector = Icons.Default.Settings,
            contentDescription = "Cài đặt",
            tint = slot.accent.copy(alpha = 0.8f),
        )
    }
}
