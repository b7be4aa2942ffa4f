/*
 * Draws the card of the PIN dialog: a Surface with 16 dp rounded corners whose content is a
 * remembered PinPadContent lambda built from the same ten values. The four MutableState fields are
 * passed through by reference, so the keypad reads and writes the same state objects the dialog
 * holds. The strings and the two callbacks are forwarded unchanged.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.functions.ComposableContent;
import app.functions.NodeFactory;
import app.functions.ValueCallback;

import androidx.compose.foundation.shape.RoundedCornerShape;
import app.compose.RoundedCornerShapeKt;
import app.compose.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.compose.Dp;

public final class PinDialogContent implements ComposableContent {
    public final String title;
    public final String text;
    public final String hint;
    public final MutableState errorState;
    public final String suffix;
    public final ValueCallback onSubmit;
    public final MutableState confirmState;
    public final MutableState visibleState;
    public final MutableState pinState;
    public final NodeFactory onDismiss;

    public PinDialogContent(String title, String text, String hint, MutableState errorState, String suffix,
            ValueCallback onSubmit, MutableState confirmState, MutableState visibleState, MutableState pinState,
            NodeFactory onDismiss) {
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.errorState = errorState;
        this.suffix = suffix;
        this.onSubmit = onSubmit;
        this.confirmState = confirmState;
        this.visibleState = visibleState;
        this.pinState = pinState;
        this.onDismiss = onDismiss;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        // The second argument is the changed mask Compose passes to this lambda.
        Composer current = (Composer) composer;
        int mask = ((Number) flags).intValue();
        // When the low two bits equal 2, the inputs are reported unchanged. If the composer is
        // also skipping, the whole group is skipped and nothing below runs, including the trace
        // calls.
        if ((mask & 3) == 2 && current.getSkipping()) {
            current.skipToGroupEnd();
            return UnitValue.INSTANCE;
        }
        // Trace start and end use the same check, so they stay paired while tracing is on.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    -1318534126,
                    mask,
                    -1,
                    "com.alrorix.kiosk.offline.ui.common.PinDialog.<anonymous> (PinDialog.kt:74)"
            );
        }
        // The corner radius is 16 dp; the 6 dp value below is handed to Surface in its tonal slot.
        RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16));
        float tonal = Dp.constructor_impl(6);
        // rememberComposableLambda keeps one lambda instance under its key across recompositions
        // and swaps in the newly built PinPadContent. This keeps the Surface content argument
        // stable while still showing current values.
        SurfaceKt.Surface_T9BRK9s(
                null,
                shape,
                0L,
                0L,
                tonal,
                0.0f,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                        1313222573,
                        true,
                        new PinPadContent(
                                title,
                                text,
                                hint,
                                errorState,
                                suffix,
                                onSubmit,
                                confirmState,
                                visibleState,
                                pinState,
                                onDismiss
                        ),
                        current,
                        54
                ),
                current,
                12607488,
                109
        );
        // Closes the trace section opened above only when tracing is still in progress.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return UnitValue.INSTANCE;
    }
}
