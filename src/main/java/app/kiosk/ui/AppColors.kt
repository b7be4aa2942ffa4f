package app.kiosk.ui

import androidx.compose.ui.graphics.Color

/** The kiosk's colours as Compose colours: the six of [KioskColors] and the roles the screens give them. */
object AppColors {
    val colorPrimary = Color(KioskColors.colorPrimary.toULong())
    val colorAccent = Color(KioskColors.colorAccent.toULong())
    val colorSurface = Color(KioskColors.colorSurface.toULong())
    val colorSuccess = Color(KioskColors.colorSuccess.toULong())
    val colorWarning = Color(KioskColors.colorWarning.toULong())
    val colorError = Color(KioskColors.colorError.toULong())

    val textPrimary = colorSuccess
    val textSecondary = colorWarning
    val textMuted = colorWarning
    val border = colorError
    val accent = colorPrimary
    val price = colorPrimary
    val Background = colorSurface
}
