/*
 * Restart entry that calls itemDetailDialog again with the item, language, option lists and
 * callbacks captured on the first call. Compose calls invoke when the dialog must recompose, and
 * the stored flags are passed on with the low bit set.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.i18n.Language;
import app.ui.brush.UnitValue;
import com.alrorix.kiosk.offline.domain.MenuItem;
import functions.ComposableContent;
import functions.ComposableFunction3;
import functions.NodeFactory;

import java.util.ArrayList;
import java.util.List;

// Recomposition entry for the item detail dialog
public final class ItemDetailDialogContent implements ComposableContent {
    public final MenuItem item;
    public final Language selection;
    /**
     * Declared as a List but filled only from the constructor's ArrayList parameter.
     */
    public final List options;
    public final NodeFactory onDismiss;
    public final NodeFactory onConfirm;
    public final ComposableFunction3 onChange;
    public final List selectedOptions;
    /**
     * Change flags of the first call, reused on each re-invocation.
     */
    public final int changedFlags;

    public ItemDetailDialogContent(MenuItem item, Language selection, ArrayList options, List selectedOptions, NodeFactory onDismiss, NodeFactory onConfirm, ComposableFunction3 onChange, int changedFlags) {
        this.item = item;
        this.selection = selection;
        this.options = options;
        this.selectedOptions = selectedOptions;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        // The number argument must be an Integer; its value is not used.
        Composer composer2 = (Composer) composer;
        ((Integer) number).intValue();
        // The low bit asks the re-invoked dialog to recompose rather than skip.
        int i = this.changedFlags | 1;
        // The cast back to ArrayList cannot fail, because this final field is set only from an
        // ArrayList.
        ItemDetailDialogKt.itemDetailDialog(this.item, this.selection, (ArrayList) this.options, this.selectedOptions, this.onDismiss, this.onConfirm, this.onChange, composer2, RecomposeScopeImplKt.updateChangedFlags(i));
        return UnitValue.INSTANCE;
    }
}
