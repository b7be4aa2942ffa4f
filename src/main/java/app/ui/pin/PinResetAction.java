/*
 * Triggers PIN submission through ComposableCache.submitPin with the same state objects the dialog
 * uses. It passes onConfirm and the four MutableState fields, then title, text and the fixed
 * string "0" as the three trailing strings. So, unlike PinStateAction, the last string does not
 * come from a field.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.functions.NodeFactory;
import app.functions.ValueCallback;

import androidx.compose.runtime.MutableState;

public final class PinResetAction implements NodeFactory {
    public final String title;
    public final MutableState pinState;
    public final MutableState confirmState;
    public final MutableState errorState;
    public final String text;
    public final ValueCallback onConfirm;
    public final MutableState visibleState;

    public PinResetAction(String title, MutableState pinState, MutableState confirmState, MutableState errorState,
            String text, ValueCallback onConfirm, MutableState visibleState) {
        this.title = title;
        this.pinState = pinState;
        this.confirmState = confirmState;
        this.errorState = errorState;
        this.text = text;
        this.onConfirm = onConfirm;
        this.visibleState = visibleState;
    }

    @Override
    public Object invoke() {
        ComposableCache.submitPin(onConfirm, pinState, confirmState, errorState, visibleState, title, text, "0");
        return UnitValue.INSTANCE;
    }
}
