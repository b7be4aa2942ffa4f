/*
 * Acts as a no-argument click callback that combines the base PrinterConfig with the dialog's
 * state holders through PrinterTabKt.buildPrinterConfig and passes the new config to onResult. The
 * holders themselves are stored, not their values, so the config is built from what they hold when
 * invoke runs, not when this object was made.
 */
package app.ui.settings;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import printer.PrinterConfig;

// Builds a PrinterConfig from the dialog states and hands it to onResult; both kinds do the same.
public final class ConfigApplyAction implements Function0 {
    /**
     * Base configuration given to buildPrinterConfig on every invoke; the built result never
     * replaces it.
     */
    public final PrinterConfig config;
    /**
     * Receives the newly built PrinterConfig; whatever it returns is discarded.
     */
    public final Function1 onResult;
    public final MutableState dialogVisible, errorMessage, printerName, printerAddress, selectedTab, isSaving, statusText;
    public final MutableIntState tabIndex;
    public final MutableIntState pageIndex;
    public final MutableState deviceList, loadingState, enabledState,
            titleState, subtitleState, warningState, hintState;
    /**
     * Only 0 is tested, so any other value takes the second branch.
     */
    public final int kind;

    public ConfigApplyAction(Function1 onResult, PrinterConfig config, MutableState dialogVisible,
                             MutableState errorMessage, MutableState printerName, MutableState printerAddress,
                             MutableState selectedTab, MutableState isSaving, MutableState statusText,
                             MutableIntState tabIndex, MutableIntState pageIndex, MutableState deviceList,
                             MutableState loadingState, MutableState enabledState, MutableState titleState,
                             MutableState subtitleState, MutableState warningState, MutableState hintState,
                             int kind) {
        this.onResult = onResult;
        this.config = config;
        this.dialogVisible = dialogVisible;
        this.errorMessage = errorMessage;
        this.printerName = printerName;
        this.printerAddress = printerAddress;
        this.selectedTab = selectedTab;
        this.isSaving = isSaving;
        this.statusText = statusText;
        this.tabIndex = tabIndex;
        this.pageIndex = pageIndex;
        this.deviceList = deviceList;
        this.loadingState = loadingState;
        this.enabledState = enabledState;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.warningState = warningState;
        this.hintState = hintState;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 0) {
            // Sixteen state holders follow config in a fixed order that must match
            // buildPrinterConfig's parameters. Most of them share the MutableState type, so a
            // swapped pair would still compile.
            PrinterConfig next = PrinterTabKt.buildPrinterConfig(config, dialogVisible, errorMessage, printerName,
                    printerAddress, selectedTab, isSaving, statusText,
                    tabIndex, pageIndex,
                    deviceList, loadingState, enabledState, titleState,
                    subtitleState, warningState, hintState);
            onResult.invoke(next);
            // invoke returns Unit whatever onResult returns, as a Function0 click callback is
            // expected to.
            return Unit.INSTANCE;
        }
        PrinterConfig next = PrinterTabKt.buildPrinterConfig(config, dialogVisible, errorMessage,
                printerName, printerAddress, selectedTab, isSaving, statusText,
                tabIndex, pageIndex, deviceList, loadingState,
                enabledState, titleState, subtitleState, warningState, hintState);
        onResult.invoke(next);
        return Unit.INSTANCE;
    }
}
