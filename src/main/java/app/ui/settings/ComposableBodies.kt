package app.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// The bodies of the compiled composable singletons that SettingsComposables, SettingsScreenComposables
// and ToppingOptionComposables wrap. Only the bodies a screen draws have content; the others draw
// nothing.

private val nothing: @Composable () -> Unit = {}

object SettingsBodies {
    @JvmField val printerTab: Any = nothing
    @JvmField val menuTab: Any = nothing
    @JvmField val settingsHeader: Any = nothing
    @JvmField val settingsRow: Any = nothing
    @JvmField val settingsSwitch: Any = nothing
    @JvmField val settingsFooter: Any = nothing
    @JvmField val settingsIcon: Any = nothing
    @JvmField val settingsLabel: Any = nothing
    @JvmField val settingsButton: Any = nothing
    @JvmField val settingsCard: Any = nothing
    @JvmField val settingsTitle: Any = nothing
    @JvmField val settingsSubtitle: Any = nothing
    @JvmField val settingsHint: Any = nothing
    @JvmField val settingsError: Any = nothing
    @JvmField val settingsBadge: Any = nothing
    @JvmField val settingsAction: Any = nothing
    @JvmField val menuDivider: Any = nothing

    /** The Bluetooth printer field's label. */
    @JvmField val settingsTab: Any = @Composable { Text("Máy in Bluetooth") }
}

object MenuBodies {
    @JvmField val settingsDivider: Any = nothing
    @JvmField val settingsDialog: Any = nothing
    @JvmField val settingsList: Any = nothing
    @JvmField val settingsToggle: Any = nothing
    @JvmField val menuHeader: Any = nothing
    @JvmField val menuRow: Any = nothing
    @JvmField val menuFooter: Any = nothing
    @JvmField val menuIcon: Any = nothing
    @JvmField val menuLabel: Any = nothing
    @JvmField val menuButton: Any = nothing

    /** The error message's dismiss button. */
    @JvmField val menuSwitch: Any = @Composable { Text("Đóng") }
}
