/*
 * Handles two keypad actions on shared PIN state. Kind 0 deletes the last character of the active
 * input and clears the error. Kind 1 either runs a callback or opens PIN entry, depending on
 * whether a PIN is already set. The field names follow the kind 1 constructor: in kind 0, pinState
 * holds a Boolean, confirmState and source hold strings, and onConfirm holds the error state.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.functions.NodeFactory;
import kotlin.text.StringsKt;

import app.ui.settings.SettingsState;

import androidx.compose.runtime.MutableState;

public final class PinSubmitAction implements NodeFactory {
    // 0: shorten the active input and clear the error; otherwise confirm or start PIN entry.
    public final int kind;
    public final MutableState pinState;
    public final MutableState confirmState;
    public final Object source;
    public final Object onConfirm;

    public PinSubmitAction(SettingsState source, NodeFactory onConfirm, MutableState pinState,
            MutableState confirmState) {
        kind = 1;
        this.source = source;
        this.onConfirm = onConfirm;
        this.pinState = pinState;
        this.confirmState = confirmState;
    }

    public PinSubmitAction(MutableState pinState, MutableState confirmState, MutableState source,
            MutableState onConfirm) {
        kind = 0;
        this.pinState = pinState;
        this.confirmState = confirmState;
        this.source = source;
        this.onConfirm = onConfirm;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                // The Boolean in pinState chooses which string loses its last character:
                // confirmState when true, source otherwise. For example, "123" becomes "12", and
                // an empty string is left as it is.
                if ((Boolean) pinState.getValue()) {
                    if (((String) confirmState.getValue()).length() > 0) {
                        String raw = (String) confirmState.getValue();
                        confirmState.setValue(StringsKt.dropLast(raw, 1));
                    }
                } else {
                    MutableState source = (MutableState) this.source;
                    if (((String) source.getValue()).length() > 0) {
                        String sanitized = StringsKt.dropLast((String) source.getValue(), 1);
                        source.setValue(sanitized);
                    }
                }
                ((MutableState) onConfirm).setValue(null);
                return UnitValue.INSTANCE;
            }
            default: {
                // With a PIN already set, only the callback runs. Otherwise both states are set to
                // true and the callback is not called.
                if (((SettingsState) source).getHasPin()) {
                    ((NodeFactory) onConfirm).invoke();
                } else {
                    pinState.setValue(true);
                    confirmState.setValue(true);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
