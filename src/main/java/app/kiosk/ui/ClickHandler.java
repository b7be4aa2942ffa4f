/*
 * One click callback class whose kind value picks what a tap does: forward a chosen language,
 * device or USB device and close the picker; select a category; pick a paper size; or run an
 * action once Bluetooth permissions are held. The three Object fields are cast to a different type
 * in each branch, so the constructor arguments must match the kind used.
 */
package app.kiosk.ui;

import android.content.Context;
import android.os.Build;

import androidx.compose.runtime.MutableState;

import activity.PermissionLauncher;
import app.i18n.Language;
import app.ui.brush.UnitValue;
import com.alrorix.kiosk.offline.domain.Category;
import functions.NodeFactory;
import functions.ValueCallback;
import kotlin.jvm.functions.Function1;
import printer.Device;
import printer.PaperSize;
import printer.PrinterUtils;
import printer.UsbDeviceInfo;

public final class ClickHandler implements NodeFactory {
    /**
     * 0 language, 1 category, 2 device, 3 Bluetooth check, 4 paper size; any other value goes to
     * the USB branch.
     */
    public final int kind;
    public final Object target;
    public final Object state;
    public final Object value;

    public ClickHandler(Object target, MutableState state, MutableState value, int kind) {
        this.kind = kind;
        this.target = target;
        this.state = state;
        this.value = value;
    }

    /**
     * Takes value before state, the reverse of the other constructor, and stores each in the field
     * of the same name.
     */
    public ClickHandler(Object target, Object value, Object state, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Forward the selection, then close the picker.
                ((Function1) target).invoke((Language) value);
                // Mark the picker closed.
                ((MutableState) state).setValue(Boolean.FALSE);
                return UnitValue.INSTANCE;
            case 1:
                {
                    // Select the category and clear the dependent selection.
                    String id = ((Category) target).id;
                    ((MutableState) state).setValue(id);
                    ((MutableState) value).setValue(null);
                    return UnitValue.INSTANCE;
                }
            case 2:
                // Forward the selection, then close the picker.
                ((ValueCallback) target).invoke((Device) value);
                // Mark the picker closed.
                ((MutableState) state).setValue(Boolean.FALSE);
                return UnitValue.INSTANCE;
            case 3:
                // Here value must be a NodeFactory to run and state a PermissionLauncher.
                final Context context = (Context) target;
                if (PrinterUtils.hasBluetoothPermissions(context)) {
                    // Permissions already granted.
                    ((NodeFactory) value).invoke();
                } else {
                    // Ask for the required permissions.
                    String[] permissions;
                    // From API 31 Bluetooth needs the runtime CONNECT and SCAN permissions; older
                    // releases use the legacy Bluetooth permissions plus fine location for
                    // scanning.
                    if (Build.VERSION.SDK_INT >= 31) {
                        permissions = new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"};
                    } else {
                        permissions = new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_FINE_LOCATION"};
                    }
                    ((PermissionLauncher) state).launch(permissions);
                }
                return UnitValue.INSTANCE;
            case 4:
                // The chosen paper size goes into state, and value is reset to an empty string.
                final PaperSize size = (PaperSize) target;
                // Show it as selected.
                ((MutableState) state).setValue(size);
                ((MutableState) value).setValue("");
                return UnitValue.INSTANCE;
            // Reached for any kind outside 0 to 4, so target must be a ValueCallback and value a
            // UsbDeviceInfo.
            default:
                // Forward the selection, then close the picker.
                ((ValueCallback) target).invoke((UsbDeviceInfo) value);
                // Mark the picker closed.
                ((MutableState) state).setValue(Boolean.FALSE);
                return UnitValue.INSTANCE;
        }
    }
}
