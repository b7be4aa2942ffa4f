package ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import app.kiosk.auth.LoginScreen
import app.kiosk.ui.KioskScreen
import app.ui.settings.settingsScreen
import i0.NavBackStackEntry
import i0.NavHostController

class NavGraphComposable(private val controller: NavHostController, private val index: Int) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) = when (index) {
        // Popping LOGIN inclusively removes the login screen from the back stack, so pressing back
        // on the kiosk cannot return to it.
        0 -> LoginScreen { controller.navigate(Routes.KIOSK) { popUpTo(Routes.LOGIN) { inclusive = true } } }
        // Both settings exits pop up to KIOSK inclusively, so the new destination replaces the
        // earlier entries instead of stacking.
        1 -> settingsScreen(
            onBack = { controller.navigate(Routes.KIOSK) { popUpTo(Routes.KIOSK) { inclusive = true } } },
            onLogout = { controller.navigate(Routes.LOGIN) { popUpTo(Routes.KIOSK) { inclusive = true } } }
        )
        else -> KioskScreen(onLogout = { controller.navigate(Routes.SETTINGS) })
    }
}
