/*
 * Replays one of three composables that each take a string and a callback: the PIN keypad key
 * (kind 0), the cart quantity circle (kind 1) or the large quantity circle of the item dialog (any
 * other kind). The caller supplies the kind, so one constructor serves every target.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.functions.ComposableContent;
import app.functions.NodeFactory;

import app.kiosk.ui.CartDialogKt;
import app.kiosk.ui.ItemDetailDialogKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ComposableDispatcher implements ComposableContent {
    // Selects which composable the call is forwarded to.
    public final int kind;
    public final String text;
    public final NodeFactory content;
    public final int flags;

    public ComposableDispatcher(String text, NodeFactory content, int flags, int kind) {
        this.kind = kind;
        this.text = text;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0:
                ComposableCache.pinKey(text, content, (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return UnitValue.INSTANCE;
            case 1:
                CartDialogKt.QtyCircle(text, content, (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return UnitValue.INSTANCE;
            default:
                ItemDetailDialogKt.qtyCircleBig(text, content, (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return UnitValue.INSTANCE;
        }
    }
}
