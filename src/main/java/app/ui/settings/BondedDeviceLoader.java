/*
 * Runs as a coroutine body that checks Bluetooth permission, then whether an adapter exists, then
 * whether it is enabled, and returns an ErrorResult for the first check that fails. When all three
 * pass, it turns each bonded device into a Device and returns the sorted list wrapped in an
 * OkResult. The whole body completes in one call to invokeSuspend with no suspension point, so the
 * coroutine finishes with that PrinterResult. create and invoke let the coroutine machinery build
 * a fresh instance bound to the same viewModel for each launch.
 */
package app.ui.settings;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import printer.Device;
import printer.DeviceComparator;
import printer.DeviceSortSelector;
import printer.ErrorResult;
import printer.OkResult;
import printer.PrinterResult;
import printer.PrinterUtils;

// Lists the bonded Bluetooth devices, sorted, or an error message.
public final class BondedDeviceLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;

    public BondedDeviceLoader(SettingsViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new BondedDeviceLoader(viewModel, completion);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((BondedDeviceLoader) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, before any Bluetooth call is made.
        ResultKt.throwOnFailure(obj);
        Context context = viewModel.getContext();
        PrinterResult result;
        if (!PrinterUtils.hasBluetoothPermissions(context)) {
            result = new ErrorResult("Chưa cấp quyền Bluetooth.");
        } else {
            Object service = context.getSystemService("bluetooth");
            // A missing service or one of another type becomes null here and leads to the
            // no-adapter error rather than a cast exception.
            BluetoothManager manager = service instanceof BluetoothManager ? (BluetoothManager) service : null;
            BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
            if (adapter == null) {
                result = new ErrorResult("Thiết bị không có Bluetooth.");
            } else if (!adapter.isEnabled()) {
                result = new ErrorResult("Bluetooth chưa bật.");
            } else {
                try {
                    Set<BluetoothDevice> bonded = adapter.getBondedDevices();
                    // A null bonded set is read as empty, which gives an OkResult holding an empty
                    // list.
                    Iterable source = bonded != null ? bonded : EmptySet.INSTANCE;
                    ArrayList devices = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
                    for (Object item : source) {
                        BluetoothDevice device = (BluetoothDevice) item;
                        // getName() may throw without the connect permission; treat that as no name
                        Object nameResult;
                        try {
                            nameResult = device.getName();
                        } catch (Throwable t) {
                            nameResult = ResultKt.createFailure(t);
                        }
                        // A name lookup that throws becomes null and then "Unknown", so one
                        // unreadable device still appears instead of failing the list. For
                        // example, a device whose getName throws is added as Device("Unknown", its
                        // address, containsPrinterKeyword("Unknown")).
                        if (nameResult instanceof Result.Failure) {
                            nameResult = null;
                        }
                        String name = (String) nameResult;
                        if (name == null) name = "Unknown";
                        String address = device.getAddress();
                        if (address == null) address = "";
                        devices.add(new Device(name, address, PrinterUtils.containsPrinterKeyword(name)));
                    }
                    // sortedWith returns a new list, so the OkResult holds a sorted copy while
                    // devices stays in iteration order.
                    result = new OkResult(CollectionsKt.sortedWith(devices,
                            new DeviceComparator(new DeviceSortSelector(0), 0)));
                } catch (SecurityException e) {
                    result = new ErrorResult("Thiếu quyền BLUETOOTH_CONNECT.");
                } catch (Exception e) {
                    String msg = e.getMessage();
                    result = new ErrorResult(msg != null ? msg : "Lỗi không xác định.");
                }
            }
        }
        return result;
    }
}
