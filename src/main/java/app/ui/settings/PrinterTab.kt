/*
 * Renders the printer settings tab: a card lists one slot per printer role, and the settings icon
 * on a slot opens a dialog that edits that role's connection and paper options. PrinterTab reads
 * everything from SettingsState and does not change printer data itself. Edits leave through
 * onUpdate, scans through onScan and onScanUsb, and prints through onTest. The dialog keeps each
 * field as its own Compose state, seeded from the config, and turns them back into a PrinterConfig
 * only when save or test is pressed. The two dropdowns report a pick back into those fields, and
 * per-role colours and titles come from the lookups near the end.
 */
package app.ui.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import printer.ConnectionType
import printer.PaperSize
import printer.Device
import printer.PrinterConfig
import printer.PrinterRole
import printer.UsbDeviceInfo

@Composable
internal fun PrinterTab(
    state: SettingsState,
    onScan: () -> Unit,
    onScanUsb: () -> Unit,
    onUpdate: (PrinterConfig) -> Unit,
    onTest: (PrinterRole) -> Unit
) {
    // editingRole is both the flag that shows the dialog and the role it edits; null keeps the
    // dialog closed. A slot's edit action sets it, and dismissing or saving clears it.
    var editingRole by remember { mutableStateOf<PrinterRole?>(null) }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Print list card
        Card(
            shape = RoundedCornerShape(12.dp),
            elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
                Text("Print list", fontWeight = FontWeight.Bold, fontSize = 20.sp, color = MaterialTheme.colorScheme.onSurface)
                Spacer(Modifier.height(20.dp))
                // The slot list is capped at 360dp and scrolls inside the card once the cards
                // outgrow that height.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState())) {
                    // Walks every PrinterRole in enum order, so each role gets a card even when
                    // nothing is stored for it. A role with no stored config is shown through a
                    // fresh PrinterConfig(role = role) with its defaults, and if several stored
                    // configs share a role only the first is used.
                    PrinterRole.entries.forEach { role ->
                        val config = state.printers.firstOrNull { it.role == role } ?: PrinterConfig(role = role)
                        PrinterSlotCard(modifier = Modifier.fillMaxWidth(), config = config, onEdit = { editingRole = role }, onTest = { onTest(role) })
                    }
                }
            }
        }

        // The status message from the state appears under the card; a null message shows nothing.
        state.message?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
    }

    // The dialog looks the config up in state.printers on every recomposition rather than holding
    // its own copy, so once an update is reflected in the state the dialog receives the stored
    // version.
    editingRole?.let { role ->
        val current = state.printers.firstOrNull { it.role == role } ?: PrinterConfig(role)
        // Inputs are enabled only when state.hasPin is true; without it the dialog can be opened
        // and closed but nothing in it can be edited. Paired devices are flattened to "name ·
        // address" strings, the same shape BluetoothDropdown splits apart again. Save sends the
        // config up and closes the dialog. Test sends the config up first, then asks for a test
        // print of the role, and leaves the dialog open.
        PrinterConfigDialog(
            config = current,
            enabled = state.hasPin,
            pairedDevices = state.pairedDevices.map { "${it.name} · ${it.address}" },
            usbDevices = state.usbDevices,
            scanError = state.btScanError.orEmpty(),
            onScan = onScan,
            onScanUsb = onScanUsb,
            onDismiss = { editingRole = null },
            onSave = {
                onUpdate(it)
                editingRole = null
            },
            onTest = {
                onUpdate(it)
                onTest(role)
            }
        )
    }
}

@Composable
@JvmName("printerSlotCard")
internal fun PrinterSlotCard(config: PrinterConfig, modifier: Modifier, onEdit: () -> Unit, onTest: () -> Unit) {
    val colors = printerRoleColors(config.role)
    // The first matching branch wins, so a disabled printer shows the not-enabled label whatever
    // its connection. Bluetooth shows the stored name, or the address when the name is blank. USB
    // shows the vendor and product ids as four hex digits each, so 1 and 255 give "USB:
    // 0001:00FF". Every other connection falls to the IP branches, where the port is appended only
    // when it isn't 9100: port 9101 gives "IP: <ip>:9101".
    val connection = when {
        !config.enabled -> "Chưa bật"
        config.connection == ConnectionType.BLUETOOTH ->
            if (config.bluetoothAddress.isBlank()) "BT: Chưa cấu hình"
            else "BT: ${config.bluetoothName.ifBlank { config.bluetoothAddress }}"
        config.connection == ConnectionType.USB ->
            if (config.usbDeviceName.isBlank()) "USB: Chưa cấu hình"
            else "USB: ${"%04X:%04X".format(config.usbVendorId, config.usbProductId)}"
        config.ip.isBlank() -> "IP: Chưa cấu hình"
        else -> "IP: ${config.ip}${if (config.port != 9100) ":${config.port}" else ""}"
    }
    // Test is allowed only for an enabled printer whose chosen connection has its target filled
    // in: the address for Bluetooth, the IP for LAN, the device name for USB.
    val canTest = config.enabled && (
        (config.connection == ConnectionType.BLUETOOTH && !config.bluetoothAddress.isBlank()) ||
        (config.connection == ConnectionType.LAN && !config.ip.isBlank()) ||
        (config.connection == ConnectionType.USB && !config.usbDeviceName.isBlank())
    )
    // clip comes before background so the coloured fill takes the rounded shape, and padding comes
    // last so the content sits inside that fill.
    Box(
        modifier = modifier.clip(RoundedCornerShape(10.dp)).background(colors.background).padding(14.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the title take the free width and pushes the settings icon to
                // the right edge.
                Text(
                    text = printerRoleLabel(config.role),
                    color = colors.foreground, fontWeight = FontWeight.SemiBold, fontSize = 16.sp,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = onEdit, modifier = Modifier.size(28.dp)) {
                    Icon(Icons.Default.Settings, contentDescription = "Cài đặt máy in", tint = colors.foreground)
                }
            }
            Text(text = connection, color = colors.foreground.copy(alpha = 0.85f), fontSize = 13.sp)
            // The disabled colours keep the role accent at half alpha instead of the theme's
            // disabled grey, so a card that can't test still shows its role colour.
            Button(
                modifier = Modifier.fillMaxWidth().height(40.dp),
                onClick = onTest, enabled = canTest,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = colors.accent,
                    contentColor = Color.White,
                    disabledContainerColor = colors.accent.copy(alpha = 0.5f),
                    disabledContentColor = Color.White.copy(alpha = 0.8f)
                )
            ) {
                Text("TEST PRINT", fontWeight = FontWeight.Bold)
                // Vendor and product ids are added only for a USB printer whose ids are both above
                // zero. For example, 1 and 255 give "(USB: 0001:00FF)".
                if (config.usbVendorId > 0 && config.usbProductId > 0 && config.connection == ConnectionType.USB) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("(USB: ${"%04X".format(config.usbVendorId)}:${"%04X".format(config.usbProductId)})", fontSize = 11.sp, color = Color.White.copy(alpha = 0.7f))
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PrinterConfigDialog(
    config: PrinterConfig,
    enabled: Boolean,
    pairedDevices: List<String>,
    usbDevices: List<UsbDeviceInfo>,
    scanError: String,
    onScan: () -> Unit,
    onScanUsb: () -> Unit,
    onDismiss: () -> Unit,
    onSave: (PrinterConfig) -> Unit,
    onTest: (PrinterConfig) -> Unit
) {
    val context = LocalContext.current
    // Only the accent of this palette is used, to colour the dialog title.
    val roleColors = printerRoleColors(config.role)

    // Every field is keyed on config. Whenever the caller passes a config that isn't equal to the
    // previous one, all sixteen fields are reseeded from it and any unsaved edits are dropped.
    // Numeric fields such as port are held as text so any input can be typed; they are parsed back
    // when the config is built.
    var printerEnabled by remember(config) { mutableStateOf(config.enabled) }
    var connection by remember(config) { mutableStateOf(config.connection) }
    var ip by remember(config) { mutableStateOf(config.ip) }
    var port by remember(config) { mutableStateOf(config.port.toString()) }
    var bluetoothAddress by remember(config) { mutableStateOf(config.bluetoothAddress) }
    var bluetoothName by remember(config) { mutableStateOf(config.bluetoothName) }
    var usbDeviceName by remember(config) { mutableStateOf(config.usbDeviceName) }
    var usbVendorId by remember(config) { mutableIntStateOf(config.usbVendorId) }
    var usbProductId by remember(config) { mutableIntStateOf(config.usbProductId) }
    var paperWidth by remember(config) { mutableStateOf(config.paperWidth) }
    // A customDots of zero or less shows as an empty field rather than "0", and building maps an
    // empty or non-numeric field back to 0.
    var customDots by remember(config) { mutableStateOf(if (config.customDots > 0) config.customDots.toString() else "") }
    var leftPadding by remember(config) { mutableStateOf(config.leftPadding.toString()) }
    var rightPadding by remember(config) { mutableStateOf(config.rightPadding.toString()) }
    var cut by remember(config) { mutableStateOf(config.cut) }
    var beep by remember(config) { mutableStateOf(config.beep) }
    var reverse by remember(config) { mutableStateOf(config.reverse) }

    // The permission result is not inspected; the scan is started either way.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        onScan()
    }

    // Builds the edited configuration from the current field values.
    fun buildConfig(): PrinterConfig = PrinterConfig(
        role = config.role,
        enabled = printerEnabled,
        connection = connection,
        ip = ip.trim(),
        port = port.toIntOrNull() ?: 9100,
        bluetoothAddress = bluetoothAddress.trim(),
        bluetoothName = bluetoothName.trim(),
        usbDeviceName = usbDeviceName.trim(),
        usbVendorId = usbVendorId,
        usbProductId = usbProductId,
        paperWidth = paperWidth,
        customDots = customDots.toIntOrNull() ?: 0,
        leftPadding = leftPadding.toIntOrNull() ?: 24,
        rightPadding = rightPadding.toIntOrNull() ?: 0,
        topPadding = config.topPadding,
        bottomPadding = config.bottomPadding,
        reverse = reverse,
        beep = beep,
        cut = cut
    )

    // Dismissing by back press or an outside tap calls onDismiss, the same as the close button, so
    // unsaved edits are lost.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.background) {
            // The form scrolls because the connection and paper sections together can be taller
            // than the screen.
            Column(
                modifier = Modifier.padding(24.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    Text(printerRoleLabel(config.role), fontSize = 18.sp, fontWeight = FontWeight.Bold, color = roleColors.accent)
                    Spacer(Modifier.weight(1f))
                    Text("Bật máy in", style = MaterialTheme.typography.bodyMedium)
                    Spacer(Modifier.width(8.dp))
                    // The switch changes only local state; nothing reaches the caller until save
                    // or test is pressed.
                    Switch(checked = printerEnabled, onCheckedChange = { printerEnabled = it }, enabled = enabled)
                }

                Text("Kết nối", style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.height(4.dp))
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Picking a chip swaps the section shown below it. The fields of the other
                    // connection types keep their values and are still written into the built
                    // config.
                    FilterChip(modifier = Modifier.weight(1f), selected = connection == ConnectionType.LAN, onClick = { connection = ConnectionType.LAN }, enabled = enabled, label = { Text("WiFi Thermal") })
                    FilterChip(modifier = Modifier.weight(1f), selected = connection == ConnectionType.BLUETOOTH, onClick = { connection = ConnectionType.BLUETOOTH }, enabled = enabled, label = { Text("Bluetooth") })
                    FilterChip(modifier = Modifier.weight(1f), selected = connection == ConnectionType.USB, onClick = { connection = ConnectionType.USB }, enabled = enabled, label = { Text("USB") })
                }

                // The final else covers USB, since LAN and Bluetooth are checked first.
                if (connection == ConnectionType.LAN) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The IP is trimmed on every keystroke, so the field can never hold
                        // spaces. The port takes any text, and a value that doesn't parse becomes
                        // 9100 when the config is built.
                        OutlinedTextField(modifier = Modifier.weight(2f), value = ip, onValueChange = { ip = it.trim() }, singleLine = true, label = { Text("IP") }, enabled = enabled)
                        OutlinedTextField(modifier = Modifier.weight(1f), value = port, onValueChange = { port = it }, singleLine = true, label = { Text("Port") }, enabled = enabled)
                    }
                } else if (connection == ConnectionType.BLUETOOTH) {
                    Text("Máy in Bluetooth", style = MaterialTheme.typography.titleSmall)
                    Text("Chọn máy in từ danh sách đã ghép đôi hoặc quét", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
                    // The picked Pair is destructured into address and name, and both are stored
                    // so the card can show the name.
                    BluetoothDropdown(pairedDevices, bluetoothAddress, bluetoothName) { (address, name) ->
                        bluetoothAddress = address
                        bluetoothName = name
                    }
                    // scanError comes from btScanError with null turned into an empty string, so
                    // it shows only when a real error text is present.
                    if (scanError.isNotBlank()) {
                        Text(scanError, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
                    }
                    // From API 31 a scan needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT; earlier
                    // versions need fine location instead. When every one is already granted the
                    // scan starts at once, otherwise the system permission request is launched.
                    OutlinedButton(onClick = {
                        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
                        } else {
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                        }
                        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
                            onScan()
                        } else {
                            permissionLauncher.launch(permissions)
                        }
                    }, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
                        Text("LÀM MỚI DANH SÁCH")
                    }
                } else {
                    Text("Máy in USB", style = MaterialTheme.typography.titleSmall)
                    Text("Chọn máy in từ danh sách hoặc quét", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
                    // A pick copies the device's name, with null turned into an empty string, and
                    // its vendor and product ids; the card later formats those ids as hex.
                    UsbDropdown(usbDevices, usbDeviceName) { device ->
                        usbDeviceName = device.deviceName.orEmpty()
                        usbVendorId = device.vendorId
                        usbProductId = device.productId
                    }
                    // The USB refresh calls onScanUsb directly, with no permission step before it.
                    OutlinedButton(onClick = onScanUsb, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
                        Text("LÀM MỚI DANH SÁCH")
                    }
                }

                Text("Cấu hình", style = MaterialTheme.typography.titleSmall)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each chip sets paperWidth to one PaperSize value; the chip whose value
                    // matches is shown as selected.
                    FilterChip(modifier = Modifier.weight(1f), selected = paperWidth == PaperSize.SIZE_58, onClick = { paperWidth = PaperSize.SIZE_58 }, enabled = enabled, label = { Text("58 mm") })
                    FilterChip(modifier = Modifier.weight(1f), selected = paperWidth == PaperSize.SIZE_80, onClick = { paperWidth = PaperSize.SIZE_80 }, enabled = enabled, label = { Text("80 mm") })
                    FilterChip(modifier = Modifier.weight(1f), selected = paperWidth == PaperSize.CUSTOM, onClick = { paperWidth = PaperSize.CUSTOM }, enabled = enabled, label = { Text("Tùy chọn") })
                }
                // The pixel field is shown only for CUSTOM and keeps only digits. Its value
                // survives switching to another size and is still written into the built config.
                if (paperWidth == PaperSize.CUSTOM) {
                    OutlinedTextField(modifier = Modifier.fillMaxWidth(), value = customDots, onValueChange = { customDots = it.filter { ch -> ch.isDigit() } }, singleLine = true, label = { Text("Số Pixel") }, enabled = enabled)
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both padding fields drop every non-digit character, so only whole numbers of
                    // zero or more can be entered. When the config is built, an empty left field
                    // becomes 24 and an empty right field becomes 0.
                    OutlinedTextField(modifier = Modifier.weight(1f), value = leftPadding, onValueChange = { leftPadding = it.filter { ch -> ch.isDigit() } }, singleLine = true, label = { Text("Lề trái") }, enabled = enabled)
                    OutlinedTextField(modifier = Modifier.weight(1f), value = rightPadding, onValueChange = { rightPadding = it.filter { ch -> ch.isDigit() } }, singleLine = true, label = { Text("Lề phải") }, enabled = enabled)
                }
                CheckboxRow(checked = cut, onCheckedChange = { cut = it }, enabled = enabled, text = "Cắt giấy tự động")
                CheckboxRow(checked = beep, onCheckedChange = { beep = it }, enabled = enabled, text = "Beep")
                CheckboxRow(checked = reverse, onCheckedChange = { reverse = it }, enabled = enabled, text = "Đảo ngược trên xuống")

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Save needs the PIN and a target for the selected connection, but not the
                    // enable switch, so a disabled printer can still be saved. The config is
                    // rebuilt from the field values at the moment of the click.
                    Button(modifier = Modifier.weight(1f), onClick = {
                        onSave(buildConfig())
                    }, enabled = enabled && (
                        (connection == ConnectionType.LAN && ip.isNotBlank()) ||
                        (connection == ConnectionType.BLUETOOTH && bluetoothAddress.isNotBlank()) ||
                        (connection == ConnectionType.USB && usbDeviceName.isNotBlank())
                    )) {
                        Text("LƯU")
                    }
                    // Test builds the config the same way as save but only needs the PIN. It
                    // reaches PrinterTab's onTest, which stores the config before printing.
                    OutlinedButton(modifier = Modifier.weight(1f), onClick = {
                        onTest(buildConfig())
                    }, enabled = enabled) {
                        Text("TEST PRINT")
                    }
                }
                // The close button takes no enabled flag, so it works without the PIN.
                TextButton(onClick = onDismiss, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                    Text("ĐÓNG", color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BluetoothDropdown(devices: List<String>, selectedAddress: String, selectedName: String, onSelect: (Pair<String, String>) -> Unit) {
    // The open state is local to this dropdown, and each composable call has its own.
    var expanded by remember { mutableStateOf(false) }
    // With no address the field shows the placeholder; otherwise it shows "name · address", using
    // "Unknown" when the name is blank.
    val selectedLabel = if (selectedAddress.isBlank()) "Chọn máy in Bluetooth..." else "${selectedName.ifBlank { "Unknown" }} · $selectedAddress"

    // Tapping the anchor flips expanded, so a second tap closes the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded }
    ) {
        // The field is read-only and ignores typing; its text comes only from the selected label.
        OutlinedTextField(
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            value = selectedLabel,
            onValueChange = {},
            readOnly = true,
            singleLine = true,
            label = { Text("Máy in Bluetooth") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            colors = ExposedDropdownMenuDefaults.textFieldColors()
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // An empty list shows a single placeholder item whose click just closes the menu.
            if (devices.isEmpty()) {
                DropdownMenuItem(text = { Text("Không có thiết bị nào") }, onClick = { expanded = false })
            } else {
                // Each string is split on " · ". The last piece is the address, and the rest is
                // joined back into the name, so "My · Shop · X1" gives address "X1" and name "My ·
                // Shop". A string without the separator becomes the address, with an empty name.
                devices.forEach { item ->
                    val parts = item.split(" · ")
                    val address = parts.lastOrNull()?.trim().orEmpty()
                    val name = parts.dropLast(1).joinToString(" · ").trim()
                    DropdownMenuItem(
                        text = { Text(item, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        onClick = {
                            onSelect(address to name)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun UsbDropdown(devices: List<UsbDeviceInfo>, selectedDeviceName: String, onSelect: (UsbDeviceInfo) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    // The label prefers the display name of a listed device whose deviceName matches the stored
    // one. If none matches, it shows the stored device name when that isn't blank, and otherwise
    // the placeholder.
    val selectedLabel = devices.firstOrNull { it.deviceName == selectedDeviceName }?.name 
        ?: selectedDeviceName.takeIf { it.isNotBlank() } 
        ?: "Chọn thiết bị USB..."

    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded }
    ) {
        OutlinedTextField(
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            value = selectedLabel,
            onValueChange = {},
            readOnly = true,
            singleLine = true,
            label = { Text("Máy in USB") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            colors = ExposedDropdownMenuDefaults.textFieldColors()
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            if (devices.isEmpty()) {
                DropdownMenuItem(text = { Text("Không có thiết bị USB nào") }, onClick = { expanded = false })
            } else {
                // Each item shows the device's display name, and a click hands the whole
                // UsbDeviceInfo to onSelect before closing the menu.
                devices.forEach { device ->
                    DropdownMenuItem(
                        text = { Text(device.name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        onClick = {
                            onSelect(device)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}

/**
 * background fills the slot card, foreground colours its title, icon and connection text, and
 * accent colours the test button and the dialog title.
 */
data class PrinterPalette(val background: Color, val foreground: Color, val accent: Color)

/**
 * The when is exhaustive over PrinterRole, so adding a role won't compile until a palette is given
 * for it here.
 */
private fun printerRoleColors(role: PrinterRole): PrinterPalette = when (role) {
    PrinterRole.KIOSK -> PrinterPalette(Color(0xFFEDE9FE), Color(0xFFA855F7), Color(0xFFC4B5FD))
    PrinterRole.KITCHEN -> PrinterPalette(Color(0xFFFFEBD9), Color(0xFFF97316), Color(0xFFFDBA74))
    PrinterRole.BILL -> PrinterPalette(Color(0xFFE0ECFE), Color(0xFF3B82F6), Color(0xFF60A5FA))
    PrinterRole.LABEL -> PrinterPalette(Color(0xFFDCFCE7), Color(0xFF22C55E), Color(0xFF86EFAC))
}

/**
 * Exhaustive over PrinterRole like the palette lookup; this title appears on both the slot card
 * and the dialog.
 */
private fun printerRoleLabel(role: PrinterRole): String = when (role) {
    PrinterRole.KIOSK -> "Kiosk Printer"
    PrinterRole.KITCHEN -> "Kitchen Printer"
    PrinterRole.BILL -> "Bill Printer"
    PrinterRole.LABEL -> "Máy in Tem"
}

/**
 * Exposes the private role title to the rest of the module without making printerRoleLabel itself
 * visible.
 */
internal fun roleLabel(role: PrinterRole): String = printerRoleLabel(role)

/** The paired-device list, as the printer form picks from [Device]s. */
@Composable
fun bluetoothDropdown(devices: List<Device>, selectedAddress: String, selectedName: String, onSelect: (Device) -> Unit) =
    BluetoothDropdown(devices.map { "${it.name} · ${it.address}" }, selectedAddress, selectedName) { (address, _) ->
        devices.firstOrNull { it.address == address }?.let(onSelect)
    }

/**
 * A public entry to the private UsbDropdown that passes all its arguments through unchanged.
 */
@Composable
fun usbDropdown(devices: List<UsbDeviceInfo>, selectedDeviceName: String, onSelect: (UsbDeviceInfo) -> Unit) =
    UsbDropdown(devices, selectedDeviceName, onSelect)

/** The config the printer form's fields describe, as its save and test buttons build it. */
fun buildPrinterConfig(
    config: PrinterConfig, printerEnabled: MutableState<Boolean>, connection: MutableState<ConnectionType>, ip: MutableState<String>,
    port: MutableState<String>, bluetoothAddress: MutableState<String>, bluetoothName: MutableState<String>,
    usbDeviceName: MutableState<String>, usbVendorId: MutableIntState, usbProductId: MutableIntState, paperWidth: MutableState<PaperSize>,
    customDots: MutableState<String>, leftPadding: MutableState<String>, rightPadding: MutableState<String>, cut: MutableState<Boolean>,
    beep: MutableState<Boolean>, reverse: MutableState<Boolean>,
): PrinterConfig = config.copy(
    enabled = printerEnabled.value,
    connection = connection.value,
    ip = ip.value.trim(),
    port = port.value.toIntOrNull() ?: 9100,
    bluetoothAddress = bluetoothAddress.value.trim(),
    bluetoothName = bluetoothName.value.trim(),
    usbDeviceName = usbDeviceName.value.trim(),
    usbVendorId = usbVendorId.intValue,
    usbProductId = usbProductId.intValue,
    paperWidth = paperWidth.value,
    customDots = customDots.value.toIntOrNull() ?: 0,
    leftPadding = leftPadding.value.toIntOrNull() ?: 24,
    rightPadding = rightPadding.value.toIntOrNull() ?: 0,
    reverse = reverse.value,
    beep = beep.value,
    cut = cut.value,
)
