/*
 * Click callback that writes its fixed index into a shared MutableIntState, so composables reading
 * that state recompose with the new selection.
 */
package app.ui.settings;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Per-tab onClick: selects the tab at index.
public final class SelectTabAction implements Function0 {
    public final int index;                // tab index
    public final MutableIntState selectedIndex;

    public SelectTabAction(MutableIntState selectedIndex, int index) {
        this.index = index;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public Object invoke() {
        // No range check is made here; TabRowContent gives each action its position in the tab
        // list.
        selectedIndex.setIntValue(index);
        return Unit.INSTANCE;
    }

}
