/*
 * Wraps the Android requests the system tab makes. requiredPermissions picks the runtime
 * permissions by API level. requestPermissions and openUpdateDownload run a
 * ConnectOrRequestPermissionAction and hand it a Reporting state, which turns each value written
 * to it into a callback. requestPermissions reports any value other than true as false.
 * openUpdateDownload passes each value on as a nullable String.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.MutableState
import app.ui.settings.ConnectOrRequestPermissionAction

/** The system tab's requests to Android: runtime permissions, APK installs, app settings, the update download. */
object DialogHelpers {
    /** The runtime permissions the printers need (and notifications where Android asks for them). */
    fun requiredPermissions(): Array<String> = when {
        // On API 33 and up, POST_NOTIFICATIONS is added, so SystemTab counts three permissions
        // there and two on API 31 and 32.
        Build.VERSION.SDK_INT >= 33 -> arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.POST_NOTIFICATIONS)
        // From API 31 the old Bluetooth permissions are replaced by BLUETOOTH_CONNECT and
        // BLUETOOTH_SCAN, and location is no longer asked for.
        Build.VERSION.SDK_INT >= 31 -> arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        else -> arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Asks for [requiredPermissions]; [onResult] hears whether all are held. */
    fun requestPermissions(context: Context, onResult: (Boolean) -> Unit) =
        ConnectOrRequestPermissionAction(context, Reporting { onResult(it == true) }, 1)()

    /**
     * The package: URI opens this app's own "install unknown apps" page, not the list of all apps.
     */
    fun requestInstallPermission(context: Context) =
        context.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName)))

    /**
     * Opens this app's system details page via the same package: URI form.
     */
    fun openAppSettings(context: Context) =
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName)))

    /** Downloads the update and hands it to the installer; [onMessage] hears each step, null at the end. */
    fun openUpdateDownload(context: Context, onMessage: (String?) -> Unit) =
        ConnectOrRequestPermissionAction(context, Reporting { onMessage(it as String?) }, 0)()

    /** A state that passes every value it is given on to [report]. */
    private class Reporting(private val report: (Any?) -> Unit) : MutableState<Any?> {
        // The initializer writes the backing field directly, so the starting null is never
        // reported.
        override var value: Any? = null
            set(v) {
                field = v
                // The field is updated before report runs, so code inside report that reads value
                // already sees the new one.
                report(v)
            }

        override fun component1(): Any? = value

        // The setter returned by destructuring also goes through the custom setter, so it reports
        // as well.
        override fun component2(): (Any?) -> Unit = { value = it }
    }
}
