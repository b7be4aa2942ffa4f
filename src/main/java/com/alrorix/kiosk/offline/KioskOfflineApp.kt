/*
 * At process start, this stores the application in AppContextHolder and registers an auth
 * listener, so later code can reach the application context.
 */
package com.alrorix.kiosk.offline

import android.app.Application
import app.kiosk.AppContextHolder
import app.kiosk.glue.AuthStateHandler
import com.google.firebase.auth.FirebaseAuth

class KioskOfflineApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set before the listener is added, so code run from AuthStateHandler can already use
        // AppContextHolder.
        AppContextHolder.appCtx = this
        // Live menu sync follows the signed-in restaurant.
        FirebaseAuth.getInstance().addAuthStateListener(AuthStateHandler(this))
    }
}
