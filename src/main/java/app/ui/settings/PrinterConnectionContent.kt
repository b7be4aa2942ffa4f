/*
 * Renders a printer connection settings form in Compose; every control reads and writes
 * MutableState holders passed in by the caller, so the class keeps no state of its own. The
 * connection-type chips set connectionType, and that value decides whether the Bluetooth, USB or
 * LAN section is drawn. Below it the user edits the paper size, printable width, margins and the
 * cut, beep and rotate flags. Nothing is applied while the user types. Only the test-print and
 * save buttons gather the current values through formConfig into a copy of printerConfig and hand
 * it to onPrintTest or onPrinterChange.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.menu.ComposableContent
import printer.PrinterConfig
import printer.ConnectionType
import printer.PaperSize
import printer.UsbDeviceInfo
import app.ui.settings.PrinterPalette
import app.ui.settings.PermissionLauncher
import app.ui.settings.PrinterStrings

/**
 * Edits survive only while the caller passes the same MutableState instances on every
 * recomposition, because the controls write into those holders directly. errorMessage, paired and
 * the two device lists are plain values, so a change to them reaches the screen only when the
 * caller builds a new instance.
 */
class PrinterConnectionContent(
    private val errorMessage:               String?,
    // Bluetooth
    private val bluetoothPrinters:          List<BluetoothDevice>,
    private val bluetoothAddress:           MutableState<String>,
    private val bluetoothName:              MutableState<String>,
    // USB
    private val usbPrinters:    List<UsbDeviceInfo>,
    private val usbPrinterName: MutableState<String>,
    private val usbVendorId:    MutableIntState,
    private val usbProductId:   MutableIntState,
    private val colors: PrinterPalette,
    private val printerConfig: PrinterConfig,
    private val autoReconnect: MutableState<Boolean>,
    private val connectionType:             MutableState<ConnectionType>,
    private val onUsbRescan:  () -> Unit,
    private val paired:                     Boolean,
    private val context: Context,
    private val onPair: () -> Unit,
    private val permissionRequester:        PermissionLauncher,
    // LAN
    private val ipAddress:  MutableState<String>,
    private val port:       MutableState<String>,
    // Paper settings
    private val paperWidthSetting: MutableState<String>,
    private val paperWidthMm: MutableState<PaperSize>,
    private val marginLeft: MutableState<String>,
    private val marginRight: MutableState<String>,
    private val cutPaperEnabled: MutableState<Boolean>,
    private val beepEnabled: MutableState<Boolean>,
    private val rotate180Enabled: MutableState<Boolean>,
    private val onDismiss: () -> Unit,
    private val onPrintTest: (PrinterConfig) -> Unit,
    private val onPrinterChange: (PrinterConfig) -> Unit,
) : ComposableContent {

    // Builds the configuration from the values currently entered in the form
    private fun formConfig(): PrinterConfig = printerConfig.copy(
        connection       = connectionType.value,
        ip               = ipAddress.value.trim(),
        port             = port.value.trim().toIntOrNull() ?: printerConfig.port,
        bluetoothAddress = bluetoothAddress.value,
        bluetoothName    = bluetoothName.value,
        usbDeviceName    = usbPrinterName.value,
        usbVendorId      = usbVendorId.intValue,
        usbProductId     = usbProductId.intValue,
        paperWidth       = paperWidthMm.value,
        customDots       = paperWidthSetting.value.trim().toIntOrNull() ?: printerConfig.customDots,
        leftPadding      = marginLeft.value.trim().toIntOrNull() ?: printerConfig.leftPadding,
        rightPadding     = marginRight.value.trim().toIntOrNull() ?: printerConfig.rightPadding,
        cut              = cutPaperEnabled.value,
        beep             = beepEnabled.value,
        reverse          = rotate180Enabled.value,
    )

    // The opt-in is required because the paper size chips are laid out with FlowRow, which is
    // marked as an experimental layout API.
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun renderContent() {
        // The width is clamped to 420–560dp and the column scrolls, so the whole form stays
        // reachable on short screens. Padding is applied before verticalScroll, so the 20dp border
        // stays outside the scrolling area.
        Column(
            modifier = Modifier
                .widthIn(min = 420.dp, max = 560.dp)
                .padding(20.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // ── Header ──
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A small rounded square in the palette's accent colour marks the header.
                Box(modifier = Modifier.size(12.dp).background(colors.accent, RoundedCornerShape(3.dp)))
                Spacer(Modifier.width(8.dp))
                // The title comes from printerConfig.role, which the form never edits, so
                // formConfig's copy keeps that role unchanged.
                Text(roleLabel(printerConfig.role), fontWeight = FontWeight.Bold, fontSize = 18.sp)
                // This weighted spacer takes the leftover width and pushes the switch to the right
                // edge.
                Spacer(Modifier.weight(1f))
                // The auto-reconnect switch writes only autoReconnect. formConfig does not read
                // it, so the caller sees it through the shared state and not in the config passed
                // to the callbacks.
                Switch(checked = autoReconnect.value, onCheckedChange = { autoReconnect.value = it })
            }

            // ── Connection type chooser ──
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This is the label in front of the three connection chips.
                Text("Loại kết nối:", modifier = Modifier.padding(end = 8.dp))
                // The chips act as a single-choice group. Each is highlighted only when
                // connectionType equals its own value, and a click overwrites that value, so at
                // most one chip is selected at a time.
                FilterChip(
                    selected = connectionType.value == ConnectionType.BLUETOOTH,
                    onClick  = { connectionType.value = ConnectionType.BLUETOOTH },
                    label    = PrinterStrings.bluetoothChipLabel,
                )
                // This fixed gap separates the Bluetooth and LAN chips.
                Spacer(Modifier.width(6.dp))
                FilterChip(
                    selected = connectionType.value == ConnectionType.LAN,
                    onClick  = { connectionType.value = ConnectionType.LAN },
                    label    = PrinterStrings.lanChipLabel,
                )
                // This fixed gap separates the LAN and USB chips.
                Spacer(Modifier.width(6.dp))
                // Besides switching to USB, this chip calls onUsbRescan on every tap, even when
                // USB is already selected, so the device list is refreshed whenever the user picks
                // it.
                FilterChip(
                    selected = connectionType.value == ConnectionType.USB,
                    onClick  = {
                        connectionType.value = ConnectionType.USB
                        onUsbRescan()
                    },
                    label    = PrinterStrings.usbChipLabel,
                )
            }

            // ── Connection-specific UI ──
            when (connectionType.value) {
                // Choosing a Bluetooth device stores its address and name, and a null name is
                // stored as an empty string. formConfig later copies both values into the config.
                ConnectionType.BLUETOOTH -> {
                    // Header row: "Thiết bị đã ghép đôi" + reload button
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The weight lets this heading fill the row so the pair button sits at the
                        // right edge.
                        Text("Thiết bị đã ghép đôi", modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                        // The button is disabled once paired is true. A click passes context and
                        // onPair to permissionRequester, which decides whether and when onPair
                        // runs.
                        OutlinedButton(
                            onClick = { permissionRequester.request(context, onPair) },
                            enabled = !paired,
                        ) { PairedButtonLabel(paired) }
                    }
                    // The error text appears only when errorMessage is non-null, and only in the
                    // Bluetooth section.
                    errorMessage?.let { msg ->
                        Text(msg, color = MaterialTheme.colorScheme.error,
                             style = MaterialTheme.typography.bodySmall)
                    }
                    // Dropdown danh sách máy in Bluetooth
                    bluetoothDropdown(
                        devices         = bluetoothPrinters,
                        selectedAddress = bluetoothAddress.value,
                        selectedName    = bluetoothName.value,
                        onSelect        = { device ->
                            bluetoothAddress.value = device.address
                            bluetoothName.value = device.name ?: ""
                        },
                    )
                }
                // Picking a USB device writes its name, vendor id and product id together, so the
                // three states always describe the same device when formConfig copies them.
                ConnectionType.USB -> {
                    // The heading takes the free width and the rescan button sits on the right.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Thiết bị USB đang kết nối", modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                        // This button calls onUsbRescan directly without changing connectionType.
                        OutlinedButton(onClick = onUsbRescan, content = PrinterStrings.rescanUsbButtonLabel)
                    }
                    usbDropdown(
                        devices   = usbPrinters,
                        selectedDeviceName = usbPrinterName.value,
                        onSelect  = { device ->
                            usbPrinterName.value = device.name
                            usbVendorId.intValue = device.vendorId
                            usbProductId.intValue = device.productId
                        }
                    )
                    // This grey hint tells the user to press rescan after plugging in the printer
                    // and then run a test print, since some USB printers need a runtime
                    // permission.
                    Text(
                        "Lưu ý: Một số máy in USB cần cấp quyền runtime khi cắm. " +
                                "Sau khi cắm máy in, bấm \"Quét lại\" rồi \"In test\".",
                        color = Color(0xFF6B7280), fontSize = 12.sp,
                    )
                }
                else -> {   // LAN
                    // The else branch covers LAN and also any other ConnectionType value. Here the
                    // IP field gets two thirds of the row and the port field one third, through
                    // weights 2f and 1f.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment     = Alignment.Top,
                    ) {
                        // The IP text is stored exactly as typed, and formConfig trims it only
                        // when building the config.
                        OutlinedTextField(
                            value         = ipAddress.value,
                            onValueChange = { ipAddress.value = it },
                            modifier      = Modifier.weight(2f),
                            label         = PrinterStrings.ipAddressLabel,
                            singleLine    = true,
                        )
                        // The port is kept as text. formConfig trims and parses it, so " 9100 "
                        // becomes 9100, while empty or non-numeric input such as "91a" falls back
                        // to printerConfig.port.
                        OutlinedTextField(
                            value         = port.value,
                            onValueChange = { port.value = it },
                            modifier      = Modifier.weight(1f),
                            label         = PrinterStrings.portLabel,
                            singleLine    = true,
                        )
                    }
                }

            }

            // ── Paper size, printable width and margins ──
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // This label heads the paper size chips.
                Text("Khổ giấy:")
                // FlowRow wraps the chips onto a new line when they do not fit the form width.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // PaperSizeChips is given both the paper size state and the printable-width
                    // text state.
                    PaperSizeChips(paperWidthMm, paperWidthSetting)
                }
                // The printable width is entered as text. formConfig parses it into customDots, so
                // "640" gives 640, and an empty or invalid entry keeps printerConfig.customDots.
                OutlinedTextField(
                    value       = paperWidthSetting.value,
                    onValueChange = {
                        paperWidthSetting.value = it
                    },
                    modifier    = Modifier.fillMaxWidth(),
                    label       = PrinterStrings.printWidthLabel,
                    placeholder = PrinterStrings.printWidthPlaceholder,
                    singleLine  = true,
                )
                // The left and right margin fields share the row equally through weight 1f each.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The left margin text becomes leftPadding after trimming. If it does not
                    // parse as an integer, printerConfig.leftPadding is kept.
                    OutlinedTextField(
                        value = marginLeft.value,
                        onValueChange = {
                            marginLeft.value = it
                        },
                        modifier = Modifier.weight(1f),
                        label = PrinterStrings.marginLeftLabel,
                        placeholder = PrinterStrings.marginLeftPlaceholder,
                        singleLine = true,
                    )
                    // The right margin text becomes rightPadding under the same trim, parse and
                    // fallback rule as the left margin.
                    OutlinedTextField(
                        value = marginRight.value,
                        onValueChange = {
                            marginRight.value = it
                        },
                        modifier = Modifier.weight(1f),
                        label = PrinterStrings.marginRightLabel,
                        placeholder = PrinterStrings.marginRightPlaceholder,
                        singleLine = true,
                    )
                }
                // This grey hint lists the default width and margins and says which margin to
                // raise or lower when text is clipped, or when space is left blank on one side.
                Text(
                    "• Mặc định: 80mm = 576 dots, padding trái 24, phải 0.\n" +
                            "• Bị cắt CHỮ BÊN PHẢI → tăng padding phải (thử 8-20).\n" +
                            "• Bị cắt CHỮ BÊN TRÁI → tăng padding trái (thử 60-80).\n" +
                            "• Trống nhiều bên phải → giảm padding phải về 0 hoặc tăng dots (640).\n" +
                            "• Trống nhiều bên trái → giảm padding trái.",
                    color = Color(0xFF6B7280), fontSize = 11.sp,
                )
            }

            // ── Cut paper / beep / rotate ──
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each checkbox toggles its own Boolean state. formConfig maps cutPaperEnabled to
                // cut and beepEnabled to beep.
                Checkbox(checked = cutPaperEnabled.value, onCheckedChange = { cutPaperEnabled.value = it })
                Text("Cắt giấy")
                Spacer(Modifier.width(8.dp))
                // The beep checkbox writes beepEnabled, which formConfig copies into beep.
                Checkbox(checked = beepEnabled.value, onCheckedChange = { beepEnabled.value = it })
                Text("Bíp")
                Spacer(Modifier.width(8.dp))
                // rotate180Enabled is copied into the config's reverse field.
                Checkbox(checked = rotate180Enabled.value, onCheckedChange = { rotate180Enabled.value = it })
                Text("Đảo 180°")
            }

            // The divider separates the settings from the action buttons.
            HorizontalDivider()

            // ── Buttons ──
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Dismiss calls onDismiss without building a config. Any edits remain only in the
                // caller's state holders.
                OutlinedButton(
                    onClick  = onDismiss,
                    modifier = Modifier.weight(1f),
                    content  = PrinterStrings.dismissButtonLabel,
                )
                // Test print builds a config from the values on screen at the moment of the click
                // and passes it to onPrintTest without saving it.
                OutlinedButton(
                    onClick  = { onPrintTest(formConfig()) },
                    modifier = Modifier.weight(1f),
                    content  = PrinterStrings.testPrintButtonLabel,
                )
                // Save builds the config through the same formConfig call as test print, so for
                // unchanged inputs the printer gets exactly the settings that were tested.
                Button(
                    onClick  = { onPrinterChange(formConfig()) },
                    modifier = Modifier.weight(1f),
                    content  = PrinterStrings.saveButtonLabel,
                )
            }
        }
    }
}
