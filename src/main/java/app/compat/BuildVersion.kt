package app.compat

import android.os.Build
import java.util.Locale

/**
 * Accessor for build version info (including pre-release codenames).
 */
object BuildVersion {
    /**
     * Runs once, the first time anything on this object is accessed.
     */
    init {
        // Query the SDK extension versions once when this object is first used
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= 30) {
            SdkExtensionsImpl.getExtensionVersion(30)
        }
        if (sdk >= 30) {
            SdkExtensionsImpl.getExtensionVersion(31)
        }
        if (sdk >= 30) {
            SdkExtensionsImpl.getExtensionVersion(33)
        }
        if (sdk >= 30) {
            SdkExtensionsImpl.getExtensionVersion(1000000)
        }
    }

    /** Returns true if running on Android Tiramisu (API 33) or later, including pre-release codenames. */
    fun isAtLeastTiramisu(): Boolean {
        // If SDK is 33 or higher, definitely Tiramisu+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        // On SDK 32 pre-release builds, compare the codename against "Tiramisu"
        if (Build.VERSION.SDK_INT >= 32 &&
            Build.VERSION.CODENAME != "REL" &&
            Build.VERSION.CODENAME.uppercase(Locale.ROOT) >= "Tiramisu".uppercase(Locale.ROOT)
        ) {
            // Codenames compare alphabetically after uppercasing against "TIRAMISU", so a later
            // codename such as "UPSIDEDOWNCAKE" also passes. "REL" marks a release build and is
            // excluded, so only pre-release SDK 32 builds reach this check.
            return true
        }
        return false
    }
}
