/*
 * Two restart entries share this class, and the constructor used fixes kind: 0 calls optionSection
 * for an option group, 1 calls optionRow for one choice. The fields change meaning with kind, and
 * invoke casts them back. So a field may only be read in the way its own branch does.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.ui.brush.UnitValue;
import com.alrorix.kiosk.offline.domain.OptionChoice;
import com.alrorix.kiosk.offline.domain.OptionGroup;
import functions.ComposableContent;
import functions.NodeFactory;
import functions.ValueCallback;

import java.util.Set;

// Recomposition entry for option sections and option rows
public final class OptionComposable implements ComposableContent {
    /**
     * 0 from the group constructor, 1 from the choice constructor; no other value is ever set.
     */
    public final int kind;
    /**
     * Holds the selected Set for a section, or the tap NodeFactory for a row.
     */
    public final Object callback;
    /**
     * Holds the toggle ValueCallback for a section, or the row's Modifier.
     */
    public final Object modifier;
    public final Object target;
    public final int changedFlags;
    /**
     * For a section this holds the expanded flag, not a selection state.
     */
    public final boolean selected;

    public OptionComposable(OptionGroup group, Set selected, boolean expanded, ValueCallback toggle, int changedFlags) {
        this.kind = 0;
        this.target = group;
        this.callback = selected;
        // The expanded argument is stored in the field named selected.
        this.selected = expanded;
        this.modifier = toggle;
        this.changedFlags = changedFlags;
    }

    public OptionComposable(OptionChoice choice, boolean selected, NodeFactory onTap, Modifier modifier, int changedFlags) {
        this.kind = 1;
        this.target = choice;
        this.selected = selected;
        this.callback = onTap;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) composer;
                ((Integer) number).intValue();
                // The low bit asks the re-invoked section to recompose rather than skip.
                int i = this.changedFlags | 1;
                ItemDetailDialogKt.optionSection((OptionGroup) this.target, (Set) this.callback, this.selected, (ValueCallback) this.modifier, composer2, RecomposeScopeImplKt.updateChangedFlags(i));
                return UnitValue.INSTANCE;
            // Only kind 1 reaches this branch, so the row casts match what the choice constructor
            // stored.
            default:
                Composer composer3 = (Composer) composer;
                ((Integer) number).intValue();
                int i2 = this.changedFlags | 1;
                ItemDetailDialogKt.optionRow((OptionChoice) this.target, this.selected, (NodeFactory) this.callback, (Modifier) this.modifier, composer3, RecomposeScopeImplKt.updateChangedFlags(i2));
                return UnitValue.INSTANCE;
        }
    }
}
