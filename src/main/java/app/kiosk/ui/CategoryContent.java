/*
 * Restart entry that calls PaymentMethodDialog again with the arguments captured when it first
 * ran. Compose calls invoke when the dialog must recompose, and the stored change flags are passed
 * on with their low bit set.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.i18n.Language;
import app.ui.brush.UnitValue;
import functions.ComposableContent;
import functions.NodeFactory;
import functions.ValueCallback;

public final class CategoryContent implements ComposableContent {
    public final int columns;
    public final long price;
    public final NodeFactory onCategoryClick;
    public final ValueCallback onClear;
    public final NodeFactory onSelectAll;
    public final NodeFactory onSelect;
    public final Language menu;
    /**
     * Change flags from the first call, reused on every re-invocation.
     */
    public final int changedFlags;

    public CategoryContent(Language menu, int columns, long price, NodeFactory onCategoryClick, NodeFactory onSelect, NodeFactory onSelectAll, ValueCallback onClear, int changedFlags) {
        this.menu = menu;
        this.columns = columns;
        this.price = price;
        this.onCategoryClick = onCategoryClick;
        this.onSelect = onSelect;
        this.onSelectAll = onSelectAll;
        this.onClear = onClear;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        // The second argument must be an Integer; its value is read only for the cast and is
        // otherwise ignored.
        Composer composer2 = (Composer) composer;
        ((Integer) number).intValue();
        // Setting the low bit asks the re-invoked function to recompose rather than skip, and
        // updateChangedFlags adapts the rest for the restart.
        int i = this.changedFlags | 1;
        PaymentMethodDialogKt.PaymentMethodDialog(this.menu, this.columns, this.price, this.onCategoryClick, this.onSelect, this.onSelectAll, this.onClear, composer2, RecomposeScopeImplKt.updateChangedFlags(i));
        return UnitValue.INSTANCE;
    }
}
