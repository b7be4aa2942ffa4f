/*
 * Replays one of six composables from three untyped arguments and a changed mask: the PIN dialog
 * shell, a menu item card, the ordering screen, the search bar, the USB printer dropdown and the
 * settings screen. The two typed constructors fix kind 2 and kind 1. The general constructor takes
 * the kind from the caller, and its parameter order (secondArg, firstArg, thirdArg) must match the
 * casts of that kind's branch in invoke, or a ClassCastException is raised during composition.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.dialog.PinDialogKt;

import app.functions.ComposableContent;
import app.functions.NodeFactory;
import app.functions.ValueCallback;

import app.i18n.Language;

import app.kiosk.ui.KioskViewModel;
import app.kiosk.ui.OrderingComponentsKt;

import app.ui.settings.PrinterTabKt;
import app.ui.settings.SettingsScreenKt;
import app.ui.settings.SettingsViewModel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.window.DialogProperties;

import com.alrorix.kiosk.offline.domain.MenuItem;

import java.util.List;

public final class ComposableWrapper implements ComposableContent {
    // Selects which composable the call is forwarded to.
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final int changedFlags;

    public ComposableWrapper(KioskViewModel firstArg, NodeFactory secondArg, NodeFactory thirdArg, int changedFlags) {
        kind = 2;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Stores the Language in thirdArg and the callback in secondArg, matching the kind 1 branch
     * rather than the parameter order.
     */
    public ComposableWrapper(MenuItem firstArg, Language thirdArg, NodeFactory secondArg, int changedFlags) {
        kind = 1;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
    }

    /**
     * Used for kinds 0, 3, 4 and the default branch. For example, kind 3 expects the search String
     * in secondArg, the change callback in firstArg and another String in thirdArg.
     */
    public ComposableWrapper(Object secondArg, Object firstArg, Object thirdArg, int changedFlags, int kind) {
        this.kind = kind;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0:
                PinDialogKt.showPinDialog(
                        (NodeFactory) secondArg,
                        (DialogProperties) firstArg,
                        (ComposableLambda) thirdArg,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return UnitValue.INSTANCE;
            case 1:
                OrderingComponentsKt.itemCard(
                        (MenuItem) firstArg,
                        (Language) thirdArg,
                        (NodeFactory) secondArg,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return UnitValue.INSTANCE;
            case 2:
                OrderingComponentsKt.orderingScreen(
                        (KioskViewModel) firstArg,
                        (NodeFactory) secondArg,
                        (NodeFactory) thirdArg,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return UnitValue.INSTANCE;
            case 3:
                OrderingComponentsKt.searchBar(
                        (String) secondArg,
                        (ValueCallback) firstArg,
                        (String) thirdArg,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return UnitValue.INSTANCE;
            case 4:
                PrinterTabKt.usbDropdown(
                        (List) secondArg,
                        (String) firstArg,
                        (ValueCallback) thirdArg,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return UnitValue.INSTANCE;
            // Any kind outside 0 to 4, negative values included, lands here and passes an extra
            // trailing 0 to settingsScreen.
            default:
                SettingsScreenKt.settingsScreen(
                        (NodeFactory) secondArg,
                        (NodeFactory) firstArg,
                        (SettingsViewModel) thirdArg,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), 0);
                return UnitValue.INSTANCE;
        }
    }
}
