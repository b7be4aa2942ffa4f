/*
 * Composable content that calls one of seven composables, chosen by actionId, with one argument,
 * one payload and the flags saved at construction. The seven are the kiosk screen, the login
 * screen, a menu item tile, the settings home tab, an option group card, a topping toggle card and
 * a choice toggle row. Each branch casts argument and payload to that composable's parameter
 * types, so they must be filled to match the id.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alrorix.kiosk.offline.domain.MenuItem;
import com.alrorix.kiosk.offline.domain.OptionChoice;
import com.alrorix.kiosk.offline.domain.OptionGroup;
import com.alrorix.kiosk.offline.domain.Topping;

import app.kiosk.auth.LoginScreenKt;
import app.kiosk.auth.RestaurantLoginViewModel;
import app.ui.brush.UnitValue;
import app.ui.settings.MenuTabKt;
import app.ui.settings.SettingsScreenKt;
import app.ui.settings.SettingsState;
import app.ui.settings.ToppingOptionTabKt;

public final class SwitchComposableWrapper implements FunctionTypes.ComposableContent {
	public final int actionId;
	public final Object argument;
	public final Object payload;
	public final int flags;

	public SwitchComposableWrapper(int flags, int actionId, Object argument, Object payload) {
		this.actionId = actionId;
		this.argument = argument;
		this.payload = payload;
		this.flags = flags;
	}

	@Override
	public Object invoke(Object composer, Object flags) {
		// The cast runs before the switch, so a non-Integer second argument fails for every id.
		// The value is then only checked for null and discarded.
		Integer arg = (Integer)flags;
		switch (actionId) {
			case 0:
				arg.getClass();
				// KioskScreen takes one extra trailing argument, which is passed as 0.
				KioskScreenKt.KioskScreen((FunctionTypes.NodeFactory)argument, (KioskViewModel)payload,
						(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), 0);
				return UnitValue.INSTANCE;
			case 1:
				arg.getClass();
				LoginScreenKt.LoginScreen((FunctionTypes.NodeFactory)argument, (RestaurantLoginViewModel)payload,
						(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			case 2:
				arg.intValue();
				MenuTabKt.itemTile((MenuItem)payload, (FunctionTypes.NodeFactory)argument,
						(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			case 3:
				arg.intValue();
				SettingsScreenKt.homeTab((SettingsState)payload, (FunctionTypes.NodeFactory)argument,
						(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			case 4:
				arg.intValue();
				// Unlike the other branches, here argument is the OptionGroup and payload is
				// composable content.
				ToppingOptionTabKt.OptionGroupCard((OptionGroup)argument, (FunctionTypes.ComposableContent)payload,
						(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			case 5:
				arg.intValue();
				ToppingOptionTabKt.ToppingToggleCard((Topping)payload, (FunctionTypes.NodeFactory)argument,
						(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
			// Id 6 and every id outside 0 to 5 render ChoiceToggleRow.
			case 6:
			default:
				arg.intValue();
				ToppingOptionTabKt.ChoiceToggleRow((OptionChoice)payload, (FunctionTypes.NodeFactory)argument,
						(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
				return UnitValue.INSTANCE;
		}
	}

	/**
	 * Same four fields as the first constructor, with the parameters in a different order; both
	 * constructors set all four fields.
	 */
	public SwitchComposableWrapper(Object payload, FunctionTypes.NodeFactory argument, int flags, int actionId) {
		this.actionId = actionId;
		this.payload = payload;
		this.argument = argument;
		this.flags = flags;
	}
}
