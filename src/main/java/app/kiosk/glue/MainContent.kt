package app.kiosk.glue

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.kiosk.AppContextHolder
import app.kiosk.NavHostLambdas
import com.alrorix.kiosk.offline.MainActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import ui.nav.Routes

/**
 * The navigation graph. It starts at sign-in until a restaurant is signed in, then at the kiosk or
 * the settings as "start in kiosk mode" says; every route change sets the activity's kiosk lock.
 */
@Composable
fun MainContent(activity: MainActivity) {
    val navController = rememberNavController()
    val start = remember {
        val prefs = AppContextHolder.prefs()
        when {
            Firebase.auth.currentUser == null || prefs.getString("restaurantId", null).isNullOrBlank() -> Routes.LOGIN
            prefs.getBoolean("startInKioskMode", false) -> Routes.KIOSK
            else -> Routes.SETTINGS
        }
    }
    val entry by navController.currentBackStackEntryAsState()
    val route = entry?.destination?.route
    LaunchedEffect(route) {
        if (route != null) CallbackBinder(0, activity)(route)
    }
    @Suppress("UNCHECKED_CAST")
    NavHost(navController, startDestination = start, builder = NavHostLambdas(navController, 2) as NavGraphBuilder.() -> Unit)
}
