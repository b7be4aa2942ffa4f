/*
 * Draws the printer config dialog's outer Surface and places inside it a PrinterConnectionContent
 * built from every state holder, callback and plain value this object carries. The object keeps no
 * state of its own: the constructor only stores references so that each composition can pass them
 * one level down. The Surface gives the content a 14 dp rounded shape and a 6 dp tonal value. The
 * inner content receives the same holder instances the caller created, not copies, so it shares
 * them with the caller.
 */
package app.ui.settings;

import android.content.Context;

import androidx.compose.foundation.shape.RoundedCornerShape;
import app.compose.RoundedCornerShapeKt;
import app.compose.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.compose.Dp;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import activity.PermissionLauncher;
import printer.PrinterConfig;

// Rounded surface of the printer config dialog.
public final class PrinterConfigDialogContent implements Function2 {
    public final Context context;
    public final PrinterConfig config;
    /**
     * Typed PrinterPalette; here it is only forwarded to the inner content.
     */
    public final PrinterPalette viewModel;
    public final MutableIntState tabIndexState, pageIndexState;
    public final MutableState nameState, addressState, selectedTab, isSaving, statusText;
    public final MutableState deviceList, loadingState, enabledState,
            titleState, subtitleState, warningState;

    public final MutableState dropdownExpanded, selectedItem;
    public final List options;

    public final Function1 onChange, onCancel;

    public final List items;
    public final String title;
    public final MutableState draftValue;
    public final Function0 onConfirm, onSave;

    /**
     * A plain value captured at construction, so changing it takes a new instance rather than a
     * state write.
     */
    public final boolean enabled;

    public final Function0 onDismiss;
    /**
     * Forwarded unchanged to the inner content; nothing in this class calls it.
     */
    public final PermissionLauncher dialogCallbacks;

    public PrinterConfigDialogContent(String title, List items, MutableState selectedItem,
                                       MutableState dropdownExpanded, List options, MutableState draftValue,
                                       MutableIntState tabIndexState, MutableIntState pageIndexState,
                                       PrinterPalette viewModel, PrinterConfig config,
                                       MutableState nameState, MutableState addressState,
                                       Function0 onSave, boolean enabled,
                                       Context context, Function0 onDismiss,
                                       PermissionLauncher dialogCallbacks, MutableState selectedTab,
                                       MutableState isSaving, MutableState statusText,
                                       MutableState deviceList, MutableState loadingState, MutableState enabledState,
                                       MutableState titleState, MutableState subtitleState,
                                       MutableState warningState,
                                       Function0 onConfirm, Function1 onChange,
                                       Function1 onCancel) {
        this.title = title;
        this.items = items;
        this.selectedItem = selectedItem;
        this.dropdownExpanded = dropdownExpanded;
        this.options = options;
        this.draftValue = draftValue;
        this.tabIndexState = tabIndexState;
        this.pageIndexState = pageIndexState;
        this.viewModel = viewModel;
        this.config = config;
        this.nameState = nameState;
        this.addressState = addressState;
        this.onSave = onSave;
        this.enabled = enabled;
        this.context = context;
        this.onDismiss = onDismiss;
        this.dialogCallbacks = dialogCallbacks;
        this.selectedTab = selectedTab;
        this.isSaving = isSaving;
        this.statusText = statusText;
        this.deviceList = deviceList;
        this.loadingState = loadingState;
        this.enabledState = enabledState;
        this.titleState = titleState;
        this.subtitleState = subtitleState;
        this.warningState = warningState;
        this.onConfirm = onConfirm;
        this.onChange = onChange;
        this.onCancel = onCancel;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        int flags = ((Number) changed).intValue();
        // When the low two bits of the changed flags equal 2 and the composer is skipping, nothing
        // this body reads has changed, so the whole group is skipped and the previous UI is kept.
        if ((flags & 0x3) == 0x2 && c.getSkipping()) {
            c.skipToGroupEnd();
        } else {
            // Tracing runs only while a trace is being recorded; this start is matched by the end
            // after the Surface call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-150942744, flags, -1, "com.alrorix.kiosk.offline.ui.settings.PrinterConfigDialog.<anonymous> (PrinterTab.kt:249)");
            }
            // Both the corner radius and the tonal value are wrapped through Dp.constructor_impl,
            // so a size change goes into these two numbers.
            RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(14));
            float tonal = Dp.constructor_impl(6);
            SurfaceKt.Surface_T9BRK9s(null, shape, 0L, 0L, tonal, 0.0f, null,
                    ComposableLambdaKt.rememberComposableLambda(-1504664723, true,
                            new PrinterConnectionContent(title, items, selectedItem,
                                    dropdownExpanded, options, draftValue,
                                    tabIndexState, pageIndexState, viewModel,
                                    config, nameState, addressState,
                                    onSave, enabled, context,
                                    onDismiss, dialogCallbacks, selectedTab,
                                    isSaving, statusText, deviceList,
                                    loadingState, enabledState, titleState,
                                    subtitleState, warningState, onConfirm,
                                    onChange, onCancel),
                            c, 54),
                    c, 12607488, 109);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

}
