/*
 * Tap action that passes a topping's id to a callback.
 */
package app.kiosk.ui;

import com.alrorix.kiosk.offline.domain.Topping;

import app.ui.brush.UnitValue;
import functions.NodeFactory;
import functions.ValueCallback;

public final class ToppingAction implements NodeFactory {
    public final int kind;
    public final ValueCallback onSelect;
    /**
     * Its id is the value passed to onSelect on every tap.
     */
    public final Topping topping;

    public ToppingAction(ValueCallback onSelect, Topping topping, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.topping = topping;
    }

    @Override
    public final Object invoke() {
                String id;
                // Both branches do the same thing, so every kind value passes topping.id to
                // onSelect and returns the unit value.
                switch (kind) {
                    case 0:
        id = topping.id;
        onSelect.invoke(id);
        return UnitValue.INSTANCE;
                    default:
        id = topping.id;
        onSelect.invoke(id);
        return UnitValue.INSTANCE;
        }
        }
}
