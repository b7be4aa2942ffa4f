/*
 * Keeps realtime sync in step with Firebase sign-in, starting it for the stored restaurant id and
 * stopping it otherwise.
 */
package app.kiosk.glue

import android.content.Context
import app.kiosk.core.AppContextHolder
import app.kiosk.sync.RealtimeSync
import com.alrorix.kiosk.offline.KioskOfflineApp
import com.google.firebase.auth.FirebaseAuth

class AuthStateHandler(
    val kioskApp: KioskOfflineApp
) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        val restaurantId = AppContextHolder.appCtx
            .getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
            .getString("restaurantId", null)
        // A signed-in user with a null or blank saved id still stops sync.
        if (auth.currentUser != null && !restaurantId.isNullOrBlank()) {
            RealtimeSync.start(kioskApp, restaurantId)
        } else {
            RealtimeSync.stop()
        }
    }
}
