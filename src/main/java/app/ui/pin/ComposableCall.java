/*
 * Holds the arguments of one deferred composable call and replays them when invoked with a
 * composer, so a restart scope can re-run either the PIN dialog (kind 0, from the String
 * constructor) or a topping row (kind 1, from the Topping constructor). The fields are untyped and
 * are cast back in invoke, so the constructor used decides which casts succeed.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.functions.ComposableContent;
import app.functions.NodeFactory;
import app.functions.ValueCallback;

import app.kiosk.ui.ItemDetailDialogKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.alrorix.kiosk.offline.domain.Topping;

public final class ComposableCall implements ComposableContent {
    // Selects which composable the call is forwarded to.
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final NodeFactory content;
    public final int flags;
    public final Object modifier;
    public final int extraFlags;

    public ComposableCall(Topping primary, int flags, NodeFactory content, NodeFactory secondary, Modifier modifier,
            int extraFlags) {
        kind = 1;
        this.primary = primary;
        this.flags = flags;
        this.content = content;
        this.secondary = secondary;
        this.modifier = modifier;
        this.extraFlags = extraFlags;
    }

    public ComposableCall(String primary, String secondary, NodeFactory content, ValueCallback modifier, int flags,
            int extraFlags) {
        kind = 0;
        this.primary = primary;
        this.secondary = secondary;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0:
                ComposableCache.pinDialog((String) primary, (String) secondary, content, (ValueCallback) modifier,
                        (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), extraFlags);
                return UnitValue.INSTANCE;
            default:
                ItemDetailDialogKt.toppingRow(
                        (Topping) primary,
                        this.flags,
                        content,
                        (NodeFactory) secondary,
                        (Modifier) modifier,
                        (Composer) composer,
                        RecomposeScopeImplKt.updateChangedFlags(extraFlags | 1));
                return UnitValue.INSTANCE;
        }
    }
}
