/*
 * Composable body for the payment method dialog's outer card: a white surface with 16 dp rounded
 * corners, a 560 to 760 dp width bound and 16 dp padding. The padded modifier is wrapped by the
 * secret-tap modifier, which is driven by onDismiss. The remaining fields go to a new
 * PaymentMethodDialogContent, which the surface shows through a remembered composable lambda.
 */
package app.kiosk.ui;

import app.compose.PaddingKt;
import app.compose.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import app.compose.RoundedCornerShapeKt;
import app.compose.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.compose.Modifier;
import app.compose.Color;
import app.compose.Dp;

import app.i18n.Language;
import app.ui.brush.UnitValue;

public final class PaymentMethodDialogContent2 implements FunctionTypes.ComposableContent {
    /**
     * Used only as the secret-tap action; PaymentMethodDialogContent never receives it.
     */
    public final FunctionTypes.NodeFactory onDismiss;
    public final FunctionTypes.NodeFactory onConfirm;
    /**
     * Typed as Language and forwarded unchanged as PaymentMethodDialogContent's second argument.
     */
    public final Language paymentOptions;
    public final int selectedIndex;
    public final long totalAmount;
    /**
     * The same MutableState object is handed to the content, so the content reads and writes the
     * state its creator holds.
     */
    public final MutableState expandedState;
    public final FunctionTypes.NodeFactory onClose;
    public final FunctionTypes.ValueCallback onSelect;

    public PaymentMethodDialogContent2(FunctionTypes.NodeFactory onDismiss, FunctionTypes.NodeFactory onConfirm, Language paymentOptions, int selectedIndex, long totalAmount, MutableState expandedState, FunctionTypes.NodeFactory onClose, FunctionTypes.ValueCallback onSelect) {
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.paymentOptions = paymentOptions;
        this.selectedIndex = selectedIndex;
        this.totalAmount = totalAmount;
        this.expandedState = expandedState;
        this.onClose = onClose;
        this.onSelect = onSelect;
    }

    @Override
    public Object invoke(Object v1, Object v2) {
        Composer composer = (Composer) v1;
        int intValue = ((Number)v2).intValue();
        // The group is skipped when the low two bits of the changed value equal 2 and the composer
        // is skipping; otherwise the surface is built again.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-879821066, intValue, -1, "com.alrorix.kiosk.offline.ui.kiosk.PaymentMethodDialog.<anonymous> (PaymentMethodDialog.kt:41)");
            }
            RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 16));
            long colorWhite = Color.Companion.getWhite_0d7_KjU();
            // The width bound comes first and the padding second, and the secret-tap modifier then
            // wraps the result.
            androidx.compose.ui.Modifier widthModifier = SizeKt.widthIn_VpY3zN4(Modifier.Companion_2,
                    Dp.constructor_impl((float) 560),
                    Dp.constructor_impl((float) 760));
            androidx.compose.ui.Modifier paddedModifier = PaddingKt.padding_3ABfNKs(widthModifier,
                    Dp.constructor_impl((float) 16));
            // Key 562933265 keeps one remembered lambda across recompositions, while the new
            // PaymentMethodDialogContent carries the current selection, total and callbacks.
            SurfaceKt.Surface_T9BRK9s(SecretTapKt.secretTapModifier(paddedModifier,
                            onDismiss, composer, 6),
                    shape, colorWhite, 0L, 0.0f, 0.0f, null,
                    ComposableLambdaKt.rememberComposableLambda(562933265, true,
                            new PaymentMethodDialogContent(this.onConfirm, this.paymentOptions, this.selectedIndex, this.totalAmount,
                                    this.expandedState, this.onClose,
                                    this.onSelect),
                            composer, 54),
                    composer, 12583296, 120);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return UnitValue.INSTANCE;
    }
}
