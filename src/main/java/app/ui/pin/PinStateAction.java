/*
 * Forwards a PIN submission to ComposableCache.submitPin with the stored callback and the four
 * shared MutableState objects. The three strings are reordered on the way: the constructor takes
 * title, text and suffix, but the call sends text, then suffix, then title. Anyone editing either
 * side must keep the call's order, not the constructor's.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.functions.NodeFactory;
import app.functions.ValueCallback;

import androidx.compose.runtime.MutableState;

public final class PinStateAction implements NodeFactory {
    public final String title;
    public final String text;
    public final MutableState pinState;
    public final MutableState confirmState;
    public final MutableState errorState;
    public final String suffix;
    public final ValueCallback onSubmit;
    public final MutableState visibleState;

    public PinStateAction(ValueCallback onSubmit, MutableState pinState, MutableState confirmState,
            MutableState errorState, MutableState visibleState, String title, String text, String suffix) {
        this.title = title;
        this.text = text;
        this.pinState = pinState;
        this.confirmState = confirmState;
        this.errorState = errorState;
        this.suffix = suffix;
        this.onSubmit = onSubmit;
        this.visibleState = visibleState;
    }

    @Override
    public Object invoke() {
        ComposableCache.submitPin(onSubmit, pinState, confirmState, errorState, visibleState, text, suffix, title);
        return UnitValue.INSTANCE;
    }
}
