/*
 * Hosts the whole UI in Compose: onCreate builds one ContentRenderer for this activity and draws
 * it inside the kiosk theme.
 */
package com.alrorix.kiosk.offline

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.kiosk.glue.ContentRenderer
import app.theme.KioskColorTheme

/** The app's one screen: the navigation between sign-in, settings and the kiosk. */
class MainActivity : ComponentActivity() {
    /** The route on screen, as the kiosk lock follows it. */
    var kioskMode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built outside setContent, so recompositions reuse one renderer. A recreated activity
        // builds a new one.
        val renderer = ContentRenderer(this)
        setContent { KioskColorTheme.KioskOfflineTheme { renderer() } }
    }
}
