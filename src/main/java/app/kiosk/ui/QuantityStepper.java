/*
 * Step actions for a shared quantity counter: kind 0 decreases it and any other kind increases it.
 * Both change the same MutableIntState, so whatever reads it recomposes.
 */
package app.kiosk.ui;

import androidx.compose.runtime.MutableIntState;

import app.ui.brush.UnitValue;
import functions.NodeFactory;

// Decrement and increment actions for the quantity
public final class QuantityStepper implements NodeFactory {
    /**
     * 0 is the decrease step; every other value is the increase step.
     */
    public final int kind;
    public final MutableIntState quantity;

    public QuantityStepper(MutableIntState quantity, int i) {
        this.kind = i;
        this.quantity = quantity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Quantity stays at least 1
                int i = ItemDetailDialogKt.zeroInt;
                // Decreases only from above 1, so at 1 a tap leaves it at 1 and 3 becomes 2.
                if (this.quantity.getIntValue() > 1) {
                    this.quantity.setIntValue(this.quantity.getIntValue() - 1);
                }
                return UnitValue.INSTANCE;
            default:
                // Increase by one
                int i2 = ItemDetailDialogKt.zeroInt;
                // Adds one with no upper limit; 5 becomes 6.
                this.quantity.setIntValue(this.quantity.getIntValue() + 1);
                return UnitValue.INSTANCE;
        }
    }
}
