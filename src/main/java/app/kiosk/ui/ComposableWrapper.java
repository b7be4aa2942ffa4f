/*
 * Composable content that captures a target, three loosely typed slots and a flags value. On each
 * invoke it calls one of five composables, chosen by actionId: a cart item row, a toppings
 * section, a Bluetooth dropdown, a printer slot card or the system settings tab. Each branch casts
 * the slots to the types its composable expects, so the constructor used must fill them to match
 * the id. The flags argument of invoke is only unboxed, and the composables receive the stored
 * flags instead.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.alrorix.kiosk.offline.domain.CartItem;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.FunctionBase;
import app.ui.brush.UnitValue;
import app.ui.settings.PrinterTabKt;
import app.ui.settings.SettingsScreenKt;
import app.ui.settings.SettingsState;
import printer.PrinterConfig;

public final class ComposableWrapper implements FunctionTypes.ComposableContent {
	public final int actionId;
	public final Object target;
	public final Object primary;
	public final Object secondary;
	public final Object tertiary;
	public final int flags;

	/**
	 * General constructor for ids 0, 3 and the default, whose slots hold callbacks or a Modifier.
	 * The target must match the branch, for example a CartItem for 0 or a SettingsState for any id
	 * above 3.
	 */
	public ComposableWrapper(Object target, Object primary, FunctionBase secondary, FunctionBase tertiary, int flags, int actionId) {
		this.actionId = actionId;
		this.target = target;
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
		this.flags = flags;
	}

	@Override
	public Object invoke(Object composer, Object flags) {
		switch (actionId) {
			// Unboxing the second argument throws if it is not an Integer, and its value is
			// otherwise discarded. The stored flags get bit 0 set, so a saved 6 is passed on as 7
			// through updateChangedFlags.
			case 0:
				((Integer)flags).intValue();
				CartItem item = (CartItem)this.target;
				FunctionTypes.ValueCallback onPrimary = (FunctionTypes.ValueCallback)this.primary;
				CartDialogKt.CartItemRow(item, onPrimary, (FunctionTypes.ValueCallback)this.secondary,
						(FunctionTypes.ValueCallback)this.tertiary, (Composer)composer,
						RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			case 1:
				((Integer)flags).intValue();
				Map selections = (Map)this.tertiary;
				FunctionTypes.ValueCallback firstCallback = (FunctionTypes.ValueCallback)this.primary;
				FunctionTypes.ValueCallback secondCallback = (FunctionTypes.ValueCallback)this.secondary;
				ToppingsSectionKt.toppingsSimpleSection((List)this.target, selections, firstCallback, secondCallback, (Composer)composer,
						RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			case 2:
				((Integer)flags).intValue();
				PrinterTabKt.bluetoothDropdown((List)this.target, (String)this.secondary, (String)this.tertiary,
						(FunctionTypes.ValueCallback)this.primary, (Composer)composer,
						RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			// getClass plays the role intValue plays in the other branches: it fails on a null
			// argument and its result is unused.
			case 3:
				((Integer)flags).getClass();
				PrinterConfig config = (PrinterConfig)this.target;
				Modifier mod = (Modifier)this.primary;
				FunctionTypes.NodeFactory onFirstAction = (FunctionTypes.NodeFactory)this.secondary;
				FunctionTypes.NodeFactory onSecondAction = (FunctionTypes.NodeFactory)this.tertiary;
				PrinterTabKt.printerSlotCard(config, mod, onFirstAction, onSecondAction, (Composer)composer,
						RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			default:
				((Integer)flags).intValue();
				SettingsState settingsState = (SettingsState)this.target;
				FunctionTypes.ValueCallback onValueChange = (FunctionTypes.ValueCallback)this.primary;
				FunctionTypes.NodeFactory onFirstClick = (FunctionTypes.NodeFactory)this.secondary;
				FunctionTypes.NodeFactory onSecondClick = (FunctionTypes.NodeFactory)this.tertiary;
				SettingsScreenKt.systemTab(settingsState, onValueChange, onFirstClick, onSecondClick, (Composer)composer,
						RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
		}
	}

	/**
	 * Fixes actionId to 1 and takes the Map of selections that this branch casts tertiary to.
	 */
	public ComposableWrapper(List target, Map tertiary, FunctionTypes.ValueCallback primary, FunctionTypes.ValueCallback secondary, int flags) {
		this.actionId = 1;
		this.target = target;
		this.tertiary = tertiary;
		this.primary = primary;
		this.secondary = secondary;
		this.flags = flags;
	}

	/**
	 * Fixes actionId to 2. The two Strings go into secondary and tertiary and the callback into
	 * primary, matching the order in which bluetoothDropdown receives them.
	 */
	public ComposableWrapper(List target, String secondary, String tertiary, FunctionTypes.ValueCallback primary, int flags) {
		this.actionId = 2;
		this.target = target;
		this.secondary = secondary;
		this.tertiary = tertiary;
		this.primary = primary;
		this.flags = flags;
	}
}
