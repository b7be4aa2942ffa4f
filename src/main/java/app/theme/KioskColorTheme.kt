/*
 * Builds one fixed light Material 3 color scheme and a composable wrapper that hands it to
 * MaterialTheme, so content inside that wrapper reads these colors.
 */
package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object KioskColorTheme {

    /**
     * The colors are ARGB hex values with full opacity, and any slot not listed keeps the
     * `lightColorScheme` default.
     */
    val colorScheme = lightColorScheme(
        primary = Color(0xFF3C83F6),
        onPrimary = Color.White,
        primaryContainer = Color(0xFFE0ECFE),
        onPrimaryContainer = Color(0xFF0B3E91),
        secondary = Color(0xFF10B981),
        onSecondary = Color.White,
        background = Color(0xFFF5F7FA),
        onBackground = Color(0xFF111827),
        surface = Color.White,
        onSurface = Color(0xFF111827),
        surfaceVariant = Color(0xFFF3F4F6),
        onSurfaceVariant = Color(0xFF6B7280),
        error = Color(0xFFDC2626),
        onError = Color.White,
        outline = Color(0xFFE5E7EB),
        outlineVariant = Color(0xFFE5E7EB),
    )

    /**
     * The same scheme applies whatever the system dark mode setting is.
     */
    @Composable
    fun KioskOfflineTheme(content: @Composable () -> Unit) {
        MaterialTheme(
            colorScheme = colorScheme,
            content = content,
        )
    }

}
