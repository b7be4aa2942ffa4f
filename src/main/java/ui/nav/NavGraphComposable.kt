/*
 * Builds the screen for one navigation destination, with index choosing login, settings or kiosk.
 * Each screen receives callbacks that move the shared NavHostController to the next route,
 * trimming the back stack along the way.
 */
package ui.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.kiosk.auth.LoginScreen
import app.kiosk.ui.KioskScreen
import app.ui.settings.SettingsScreen
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class NavGraphComposable(private val controller: NavHostController, private val index: Int) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) = when (index) {
        // On successful sign-in, login is popped inclusively, so Back from the kiosk cannot return
        // to the login screen.
        0 -> LoginScreen(onSignedIn = { controller.navigate(Routes.KIOSK) { popUpTo(Routes.LOGIN) { inclusive = true } } }, vm = viewModel())
        1 -> SettingsScreen(
            onLaunchKiosk = { controller.navigate(Routes.KIOSK) { popUpTo(Routes.KIOSK) { inclusive = true } } },
            onSignOut = { controller.navigate(Routes.LOGIN) { popUpTo(Routes.KIOSK) { inclusive = true } } }
        )
        else -> KioskScreen(onExitToSettings = { controller.navigate(Routes.SETTINGS) })
    }
}
