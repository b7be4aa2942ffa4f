/*
 * Does nothing when invoked and returns the unit value, serving as a placeholder callback.
 */
package app.ui.pin;

import app.ui.brush.UnitValue;

import app.functions.NodeFactory;

public final class EmptyAction implements NodeFactory {
    @Override
    public Object invoke() {
        return UnitValue.INSTANCE;
    }
}
