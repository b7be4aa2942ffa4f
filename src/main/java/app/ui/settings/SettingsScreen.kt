/*
 * Builds the settings screen from SettingsViewModel.state: a toolbar, a five-tab row, a scrolling
 * content area and a message line. Every user action is forwarded to a view model method. The
 * screen itself only keeps the selected tab and the flags for two dialogs. Opening the kiosk
 * without a PIN is done in two steps: the button first sets launchAfterPin, then the PIN dialog's
 * confirm stores the PIN and opens the kiosk. HomeTab and SystemTab only draw what they are given.
 * SystemTab also reads permission and install status from DialogHelpers and PackageManager.
 */
package app.ui.settings

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.pin.PinDialog
import app.util.DialogHelpers

/**
 * Draws a read-only summary of s. Its one action, onSync, is wired by SettingsScreen to order sync
 * (vm::syncOrders), which is separate from the toolbar's menu sync.
 */
@Composable
@JvmName("homeTab")
fun HomeTab(
    s: SettingsUiState,
    onSync: () -> Unit,
) {
  Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
    // Shows the name, falling back to the id, then to a placeholder when neither is set.
    Text("Nhà hàng: ${s.restaurantName ?: s.restaurantId ?: "(chưa cấu hình)"}")
    Text("Số nhóm trong menu: ${s.categoryCount}")
    Text("Số món trong menu: ${s.menuItemCount}")
    // When there has been no sync yet, lastSyncedAt is null and a dash is shown.
    Text("Đồng bộ menu lần cuối: ${s.lastSyncedAt ?: "—"}")
    androidx.compose.material3.HorizontalDivider()
    Row(verticalAlignment = Alignment.CenterVertically) {
      Text("Đơn pending chờ sync: ${s.pendingCount}")
      // The weighted Spacer takes the free width, which pushes the sync button to the row's right
      // edge.
      Spacer(Modifier.weight(1f))
      // This is enabled only when at least one order is pending and orders are not already
      // syncing.
      OutlinedButton(
          onClick = onSync,
          enabled = !s.syncingOrders && s.pendingCount > 0,
      ) { Text("Đồng bộ") }
    }
    Text("KF# tiếp theo: ${s.nextKf}")
  }
}

/**
 * By default vm comes from viewModel(), which returns the instance scoped to the nearest
 * ViewModelStoreOwner, so recompositions reuse the same view model.
 */
@Composable
@JvmName("settingsScreen")
fun SettingsScreen(
    onLaunchKiosk: () -> Unit,
    onSignOut: () -> Unit,
    vm: SettingsViewModel = viewModel(),
) {
  // The toolbar, every tab and the message line all read from this one state object.
  val s = vm.state
  // Five titles give the indexes 0 to 4 that the when block below dispatches on.
  val tabs = listOf("Trang chủ", "Menu", "Topping / Option", "Máy in", "Hệ thống")
  // Plain remember does not survive activity recreation, so the tab returns to "Trang chủ".
  var selectedTab by remember { mutableIntStateOf(0) }
  // Both the kiosk button and SystemTab's onChangePin set this flag, so the two paths open the
  // same dialog.
  var showPinDialog by remember { mutableStateOf(false) }
  // Mở kiosk ngay sau khi tạo PIN xong.
  var launchAfterPin by remember { mutableStateOf(false) }
  // Thông báo từ thao tác tải cập nhật; khác null thì hiện hộp thoại.
  var updateMessage by remember { mutableStateOf<String?>(null) }
  val ctx = LocalContext.current
  val tm = MaterialTheme.typography

  Column(
      Modifier
          .fillMaxSize()
          .padding(16.dp),
      verticalArrangement = Arrangement.Top,
  ) {
    // Toolbar: tiêu đề + Sync + Vào kiosk + Sign out.
    Row(verticalAlignment = Alignment.CenterVertically) {
      // Headline style from the theme, like every titled text on this screen.
      Text("android kiosk · Thiết lập", style = tm.headlineSmall)
      Spacer(Modifier.weight(1f))
      // The button is disabled while a sync runs, so a second sync can't be started on top of it.
      OutlinedButton(onClick = vm::syncMenu, enabled = !s.syncing) {
        Text(if (s.syncing) "Đang sync…" else "Đồng bộ menu ngay")
      }
      Spacer(Modifier.width(8.dp))
      // Without a PIN the kiosk is never entered directly. The launch is deferred until a PIN has
      // been created in the dialog below.
      Button(onClick = {
        if (s.hasPin) {
          onLaunchKiosk()
        } else {
          launchAfterPin = true
          // Both flags are set in the same click, so the dialog is already armed to launch when it
          // first appears.
          showPinDialog = true
        }
      }) { Text("Vào kiosk") }
      Spacer(Modifier.width(8.dp))
      // Sign out in the view model before navigating away.
      TextButton(onClick = { vm.signOut(); onSignOut() }) { Text("Đăng xuất") }
    }
    Spacer(Modifier.height(12.dp))

    TabRow(selectedTabIndex = selectedTab) {
      tabs.forEachIndexed { i, title ->
        Tab(
            selected = selectedTab == i,
            onClick = { selectedTab = i },
            text = { Text(title) },
        )
      }
    }
    Spacer(Modifier.height(12.dp))
    // weight(1f) gives the tab content the height left between the toolbar and the error text.
    // Only the content scrolls, so the toolbar and error stay visible.
    Box(
        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
    ) {
      // These indexes must stay in the same order as the tabs list.
      when (selectedTab) {
        // Order sync, passed separately from the toolbar's vm::syncMenu.
        0 -> HomeTab(s, onSync = vm::syncOrders)
        // Each click builds a ToggleReference and calls it with the item's id and current isClosed
        // flag. The two lambdas differ only in the number passed to ToggleReference.
        1 -> MenuTab(s, { ToggleReference(vm, 0)(it.id, it.isClosed) }, { ToggleReference(vm, 1)(it.id, it.isClosed) })
        // Unlike the menu tab, these calls pass the enabled flag the tab supplies, not the item's
        // isClosed.
        2 -> ToppingOptionTab(
            state = s,
            onToggleTopping = { t, enabled -> ToggleReference(vm, 2)(t.id, enabled) },
            onToggleOptionChoice = { c, enabled -> ToggleReference(vm, 3)(c.id, enabled) },
        )
        // All printer actions go straight to view model methods; the tab holds no printer logic
        // itself.
        3 -> PrinterTab(
            state = s,
            onScan = vm::scanBluetooth,
            onScanUsb = vm::scanUsb,
            onUpdate = vm::savePrinterConfig,
            onTest = vm::testPrint,
        )
        // onChangePin opens the PIN dialog without setting launchAfterPin. Dismiss and confirm
        // both reset that flag, so changing the PIN never opens the kiosk. Every message from the
        // update download sets updateMessage, and a null report hides the dialog just as "Đóng"
        // does.
        4 -> SystemTab(
            state = s,
            onStartKioskChange = vm::setStartInKioskMode,
            onChangePin = { showPinDialog = true },
            onUpdate = { DialogHelpers.openUpdateDownload(ctx) { updateMessage = it } },
        )
      }
    }

    // The message line appears only while s.message is non-null. It sits outside the scrolling
    // Box, so it stays visible.
    s.message?.let {
      Spacer(Modifier.height(8.dp))
      Text(it, style = tm.bodySmall)
    }
  }

  if (updateMessage != null) {
    // An empty onDismissRequest means back or an outside tap won't close the dialog. Only "Đóng"
    // clears updateMessage.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
          TextButton(onClick = { updateMessage = null }) { Text("Đóng") }
        },
        title = { Text("Tải cập nhật") },
        text = { Text(updateMessage.orEmpty()) },
    )
  }

  if (showPinDialog) {
    // The same dialog serves both first-time setup and "Đổi PIN". launchAfterPin decides whether
    // confirming also opens the kiosk.
    PinDialog(
        configuredPin = null,
        title = "Tạo PIN bảo vệ kiosk",
        onDismiss = {
          showPinDialog = false
          launchAfterPin = false
        },
        onConfirm = { pin ->
          showPinDialog = false
          vm.setKioskPin(pin)
          if (launchAfterPin) {
            // The flag is reset before launching, so the kiosk opens only once per confirmation.
            launchAfterPin = false
            // The PIN has already been passed to vm.setKioskPin, one step earlier in this
            // callback.
            onLaunchKiosk()
          }
        }
    )
  }
}

/**
 * The System tab shows the permission status, the boot-to-kiosk switch, the PIN state and the
 * update action.
 */
@Composable
@JvmName("systemTab")
fun SystemTab(
    state: SettingsUiState,
    onStartKioskChange: (Boolean) -> Unit,
    onChangePin: () -> Unit,
    onUpdate: () -> Unit,
) {
  // Used by every permission and package lookup in this tab.
  val ctx = LocalContext.current
  val theme = MaterialTheme
  // Computed once when the tab enters composition, and afterwards changed only by the "Cấp quyền"
  // callback. A permission revoked or granted elsewhere shows up only after the tab is reopened.
  var permissionsGranted by remember {
    mutableStateOf(
        DialogHelpers.requiredPermissions().all {
          ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED
        }
    )
  }
  // This is read once, when SystemTab enters composition. After the user enables the install
  // permission, the status stays stale until the tab is left and reopened.
  val canInstallApk by remember {
    mutableStateOf(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // canRequestPackageInstalls exists only from Android 8.0 (API 26). Older versions are
          // treated as already allowed.
          ctx.packageManager.canRequestPackageInstalls()
        } else true
    )
  }
  // This falls back to "?" when the package lookup throws or versionName is null.
  val versionName = remember {
    // Read once per composition lifetime, since the version cannot change while the app runs.
    runCatching { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName }.getOrNull()
        ?: "?"
  }

  Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
    // ── Quyền truy cập (runtime permissions + INSTALL_PACKAGES) ─
    Row(verticalAlignment = Alignment.CenterVertically) {
      Column(Modifier.weight(1f)) {
        Text("Quyền truy cập", style = theme.typography.titleSmall)
        // This is re-evaluated on every recomposition, unlike the remembered values above. For
        // example, "android.permission.CAMERA" is shown as "CAMERA".
        // Reading permissionsGranted redraws it once a permission request is answered.
        val missing = if (permissionsGranted) emptyList() else DialogHelpers.requiredPermissions().filter {
          ContextCompat.checkSelfPermission(ctx, it) != PackageManager.PERMISSION_GRANTED
        }
        // For example, with 2 of 3 permissions missing this shows "⚠ Còn thiếu: 2 quyền
        // (BLUETOOTH_SCAN, POST_NOTIFICATIONS)". joinToString separates the names with ", ".
        Text(
            if (missing.isEmpty()) "✓ Đã cấp đủ ${DialogHelpers.requiredPermissions().size} quyền runtime"
            else "⚠ Còn thiếu: ${missing.size} quyền (${missing.joinToString { it.substringAfterLast('.') }})",
            style = theme.typography.bodySmall,
        )
        Text(
            if (canInstallApk) "✓ Quyền cài đặt APK: đã bật"
            else "⚠ Cần bật \"Cài đặt ứng dụng không xác định\" để cập nhật",
            style = theme.typography.bodySmall,
        )
      }
      Column(
          verticalArrangement = Arrangement.spacedBy(4.dp),
          horizontalAlignment = Alignment.End,
      ) {
        // The callback stores whether all permissions are now held. true empties the missing list
        // on the next recomposition.
        Button(onClick = {
          DialogHelpers.requestPermissions(ctx) { permissionsGranted = it }
        }) { Text("Cấp quyền") }
        // This button is shown only while the install permission is off.
        if (!canInstallApk) {
          OutlinedButton(onClick = { DialogHelpers.requestInstallPermission(ctx) }) {
            Text("Bật quyền cài APK")
          }
        }
        // Opens the system details page for this app, where the user can change permissions by
        // hand.
        OutlinedButton(onClick = { DialogHelpers.openAppSettings(ctx) }) {
          Text("Mở cài đặt ứng dụng")
        }
      }
    }
    androidx.compose.material3.HorizontalDivider()

    Row(verticalAlignment = Alignment.CenterVertically) {
      Column(Modifier.weight(1f)) {
        Text("Tự khởi động vào KIOSK sau khi boot", style = theme.typography.titleSmall)
        Text(
            "Khi bật, sau khi máy bật nguồn sẽ tự vào màn hình kiosk.",
            style = theme.typography.bodySmall,
        )
      }
      // The Switch only moves once state.startInKioskMode changes. onStartKioskChange must update
      // the view model for the toggle to show.
      Switch(checked = state.startInKioskMode, onCheckedChange = onStartKioskChange)
    }
    androidx.compose.material3.HorizontalDivider()
    Row(verticalAlignment = Alignment.CenterVertically) {
      Column(Modifier.weight(1f)) {
        Text(
            if (state.hasPin) "PIN bảo vệ: ĐÃ ĐẶT" else "PIN bảo vệ: CHƯA ĐẶT",
            style = theme.typography.titleSmall,
        )
        Text(
            "PIN 4 số dùng để thoát từ Kiosk về Thiết lập.",
            style = theme.typography.bodySmall,
        )
      }
      // The same button sets a first PIN or changes an existing one. Its label follows
      // state.hasPin.
      OutlinedButton(onClick = onChangePin) { Text(if (state.hasPin) "Đổi PIN" else "Đặt PIN") }
    }
    androidx.compose.material3.HorizontalDivider()
    Row(verticalAlignment = Alignment.CenterVertically) {
      Column(Modifier.weight(1f)) {
        Text("Cập nhật phần mềm", style = theme.typography.titleSmall)
        Text(
            "Phiên bản hiện tại: $versionName",
            style = theme.typography.bodySmall,
        )
        Text(
            "Tải bản mới nhất từ downloads.example rồi cài đặt.",
            style = theme.typography.bodySmall,
        )
      }
      // Runs whatever the caller passed; in SettingsScreen that starts the update download.
      Button(onClick = onUpdate) { Text("Kiểm tra & cập nhật") }
    }
  }
}
