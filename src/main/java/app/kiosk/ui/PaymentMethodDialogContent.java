package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.i18n.Language;
import app.ui.brush.UnitValue;

/**
 * The payment dialog's body as a composable lambda: PaymentMethodDialogContent drawn with these
 * values. onConfirm closes the dialog, onClose goes back to the cart, onSelect pays.
 */
public final class PaymentMethodDialogContent implements FunctionTypes.ComposableContent {
    public final FunctionTypes.NodeFactory onConfirm;
    public final Language strings;
    public final int itemCount;
    public final long totalAmount;
    public final MutableState selectedMethod;
    public final FunctionTypes.NodeFactory onClose;
    public final FunctionTypes.ValueCallback onSelect;

    public PaymentMethodDialogContent(FunctionTypes.NodeFactory onConfirm, Language strings, int itemCount, long totalAmount,
                                      MutableState selectedMethod, FunctionTypes.NodeFactory onClose, FunctionTypes.ValueCallback onSelect) {
        this.onConfirm = onConfirm;
        this.strings = strings;
        this.itemCount = itemCount;
        this.totalAmount = totalAmount;
        this.selectedMethod = selectedMethod;
        this.onClose = onClose;
        this.onSelect = onSelect;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        PaymentMethodDialogContentKt.PaymentMethodDialogContent(strings, itemCount, totalAmount, selectedMethod, onConfirm, onSelect,
                onClose, (Composer) composer, 0);
        return UnitValue.INSTANCE;
    }
}
