/*
 * Click action that holds one MutableState and an actionId; invoke writes the value chosen by the
 * id and returns the unit value.
 */
package app.kiosk.ui;

import androidx.compose.runtime.MutableState;

import app.ui.brush.UnitValue;
import printer.ConnectionType;

// Click actions that set a single state to a fixed value, chosen by actionId
public final class StateResetAction implements FunctionTypes.NodeFactory {
	public final int actionId;
	/**
	 * The MutableState is untyped, so nothing checks that a written value fits. The state must
	 * accept Booleans, CounterKind, ConnectionType or null, matching the ids that use it.
	 */
	public final MutableState state;

	public StateResetAction(MutableState state, int actionId) {
		this.actionId = actionId;
		this.state = state;
	}

	@Override
	public Object invoke() {
		// Ids 10 and 11 write BLUETOOTH and LAN, 5 writes CounterKind.COUNTER, and 3 and 15 write
		// true. Ids 6, 7 and 14 write null, as does any unlisted id such as 16 or -1. All the
		// other ids write false.
		switch (actionId) {
			case 0:
				this.state.setValue(Boolean.FALSE);
				return UnitValue.INSTANCE;
			case 1:
				this.state.setValue(Boolean.FALSE);
				return UnitValue.INSTANCE;
			case 2:
				// Only id 2 goes through KioskScreenKt.setStateValue rather than calling setValue
				// directly.
				KioskScreenKt.setStateValue(this.state, false);
				return UnitValue.INSTANCE;
			case 3:
				this.state.setValue(Boolean.TRUE);
				return UnitValue.INSTANCE;
			case 4:
				this.state.setValue(Boolean.FALSE);
				return UnitValue.INSTANCE;
			case 5:
				this.state.setValue(CounterKind.COUNTER);
				return UnitValue.INSTANCE;
			case 6:
				this.state.setValue(null);
				return UnitValue.INSTANCE;
			case 7:
				this.state.setValue(null);
				return UnitValue.INSTANCE;
			case 8:
				this.state.setValue(Boolean.FALSE);
				return UnitValue.INSTANCE;
			case 9:
				this.state.setValue(Boolean.FALSE);
				return UnitValue.INSTANCE;
			case 10:
				this.state.setValue(ConnectionType.BLUETOOTH);
				return UnitValue.INSTANCE;
			case 11:
				this.state.setValue(ConnectionType.LAN);
				return UnitValue.INSTANCE;
			case 12:
				this.state.setValue(Boolean.FALSE);
				return UnitValue.INSTANCE;
			case 13:
				this.state.setValue(Boolean.FALSE);
				return UnitValue.INSTANCE;
			case 14:
				this.state.setValue(null);
				return UnitValue.INSTANCE;
			case 15:
				this.state.setValue(Boolean.TRUE);
				return UnitValue.INSTANCE;
			default:
				this.state.setValue(null);
				return UnitValue.INSTANCE;
		}
	}
}
