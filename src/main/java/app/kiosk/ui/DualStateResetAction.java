/*
 * Click action that writes fixed Boolean values into two MutableStates, firstState before
 * secondState, and returns the unit value.
 */
package app.kiosk.ui;

import androidx.compose.runtime.MutableState;

import app.ui.brush.UnitValue;

// Click actions that update two boolean states at once, chosen by actionId
public final class DualStateResetAction implements FunctionTypes.NodeFactory {
	public final int actionId;
	public final MutableState firstState;
	public final MutableState secondState;

	public DualStateResetAction(MutableState state1, MutableState state2, int actionId) {
		this.actionId = actionId;
		this.firstState = state1;
		this.secondState = state2;
	}

	@Override
	public Object invoke() {
		// Ids 0 and 1 both write false then true. Any other id, such as 2 or -1, sets both states
		// to false.
		switch (actionId) {
			case 0:
				this.firstState.setValue(Boolean.FALSE);
				this.secondState.setValue(Boolean.TRUE);
				return UnitValue.INSTANCE;
			case 1:
				this.firstState.setValue(Boolean.FALSE);
				this.secondState.setValue(Boolean.TRUE);
				return UnitValue.INSTANCE;
			default:
				this.firstState.setValue(Boolean.FALSE);
				this.secondState.setValue(Boolean.FALSE);
				return UnitValue.INSTANCE;
		}
	}
}
