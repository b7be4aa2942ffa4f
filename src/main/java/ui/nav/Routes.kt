/*
 * The route strings used for navigation between sign-in, settings and the kiosk.
 */
package ui.nav

object Routes {
    const val LOGIN = "login"
    const val SETTINGS = "settings"
    const val KIOSK = "kiosk"
}
