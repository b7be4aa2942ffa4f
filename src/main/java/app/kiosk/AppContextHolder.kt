package app.kiosk

import android.content.Context
import android.content.SharedPreferences

/** The application context, set when the app starts, and the kiosk's own preferences. */
object AppContextHolder {
    lateinit var appCtx: Context

    fun prefs(): SharedPreferences = appCtx.getSharedPreferences("kiosk_config", Context.MODE_PRIVATE)
}
