/*
 * Shared building blocks for the settings screens. It holds type aliases for the permission
 * launcher and printer devices, a helper that runs a Bluetooth permission check, and a yen price
 * formatter. It also holds color and label holders for the printer form, and a few small
 * composables: a menu-item switch, a checkbox row, the paper size chips and a scan button label.
 * None of these keep state of their own. The composables draw whatever values and callbacks the
 * caller passes in, and PaperSizeChips hands its two MutableStates straight to OptionMenuContent.
 */
package app.ui.settings

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.kiosk.ui.ClickHandler
import app.kiosk.ui.OptionMenuContent
import java.text.DecimalFormat

// Small parts the settings screens share.

typealias PermissionLauncher = ActivityResultLauncher<Array<String>>

/**
 * Lets settings code name printer.Device without importing the printer package.
 */
typealias BluetoothDevice = printer.Device

/** Runs [onGranted] when the Bluetooth permissions are held, else asks for them. */
fun PermissionLauncher.request(context: Context, onGranted: () -> Unit) {
    (ClickHandler(context, onGranted, this, 3) as () -> Unit)()
}

/** Prices with thousands separators and a yen sign, e.g. 12000 as "12,000円". */
object ThousandFormat {
    /**
     * A new DecimalFormat is built on every call, so no formatter instance is shared between
     * threads. The pattern takes its grouping symbol from the default locale, so the comma in the
     * example assumes an English-style locale.
     */
    fun format(value: Long): String = DecimalFormat("#,###").format(value) + "円"
}

/**
 * Gathers the two colors under one object, so callers write ToppingColors.accent and
 * ToppingColors.primary.
 */
object ToppingColors {
    val accent = AccentColor
    val primary = PrimaryColor
}

/** The labels of the printer form's fields and buttons. */
object PrinterStrings {
    /**
     * Each label is a composable lambda, so it can be passed directly as a field's label,
     * placeholder or button slot.
     */
    val bluetoothChipLabel: @Composable () -> Unit = { Text("Bluetooth") }
    val lanChipLabel: @Composable () -> Unit = { Text("WiFi Thermal") }
    val usbChipLabel: @Composable () -> Unit = { Text("USB") }
    /**
     * Button labels take a RowScope receiver because Material buttons lay out their content in a
     * Row.
     */
    val rescanUsbButtonLabel: @Composable RowScope.() -> Unit = { Text("Quét lại") }
    val ipAddressLabel: @Composable () -> Unit = { Text("IP") }
    val portLabel: @Composable () -> Unit = { Text("Port") }
    val printWidthLabel: @Composable () -> Unit = { Text("Số Pixel") }
    /**
     * This placeholder matches the 576 dots of PaperSize.MM80 and PaperSize.CUSTOM.
     */
    val printWidthPlaceholder: @Composable () -> Unit = { Text("576") }
    val marginLeftLabel: @Composable () -> Unit = { Text("Lề trái") }
    val marginLeftPlaceholder: @Composable () -> Unit = { Text("24") }
    val marginRightLabel: @Composable () -> Unit = { Text("Lề phải") }
    val marginRightPlaceholder: @Composable () -> Unit = { Text("0") }
    val dismissButtonLabel: @Composable RowScope.() -> Unit = { Text("ĐÓNG") }
    val testPrintButtonLabel: @Composable RowScope.() -> Unit = { Text("TEST PRINT") }
    val saveButtonLabel: @Composable RowScope.() -> Unit = { Text("LƯU") }
    val usbDropdownLabel: @Composable () -> Unit = { Text("Máy in USB") }
    val usbDropdownTrailingIcon: @Composable () -> Unit = { Icon(Icons.Default.ArrowDropDown, null) }
}

/**
 * With paired set the button offers to refresh the device list; otherwise it offers to grant
 * permissions and search for printers.
 */
@Composable
fun PairedButtonLabel(paired: Boolean) {
    Text(if (paired) "LÀM MỚI DANH SÁCH" else "Cấp quyền & tìm máy in")
}

/** The paper size chips: picking one stores it in [selection] and clears [target]. */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Suppress("UNCHECKED_CAST")
@Composable
fun FlowRowScope.PaperSizeChips(selection: MutableState<*>, target: MutableState<*>) =
    OptionMenuContent(selection as MutableState<Any?>, target as MutableState<Any?>)(this, currentComposer, 0)

/** A tile's on/off switch for a menu item. */
fun OverlayContent(available: Boolean, onClick: () -> Unit): @Composable () -> Unit = {
    Switch(checked = available, onCheckedChange = { onClick() }, modifier = Modifier.padding(horizontal = 4.dp))
}

/**
 * Only the Checkbox takes clicks and the enabled flag, so tapping the text does nothing and the
 * text is never greyed out.
 */
@Composable
fun CheckboxRow(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean, text: String) {
    // Centering vertically keeps the text level with the checkbox's touch target.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
        Text(text)
    }
}
