/*
 * Opens MainActivity in a new task after boot, but only when the stored startInKioskMode
 * preference is true.
 */
package com.alrorix.kiosk.offline

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.kiosk.AppContextHolder

/** After the device boots, opens the app when "start in kiosk mode" is on. */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Other broadcast actions are ignored, and a missing preference counts as false.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED && AppContextHolder.prefs().getBoolean("startInKioskMode", false)) {
            // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start one.
            context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
