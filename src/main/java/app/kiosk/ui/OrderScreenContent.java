/*
 * Composable content that calls CartDialog again with the composer it is given and with the
 * language, item list, six callbacks and flags captured at construction.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.i18n.Language;
import app.ui.brush.UnitValue;

public final class OrderScreenContent implements FunctionTypes.ComposableContent {
	public final Language config;
	public final List items;
	public final FunctionTypes.NodeFactory onBack;
	public final FunctionTypes.NodeFactory onCheckout;
	public final FunctionTypes.ValueCallback onItemSelect;
	public final FunctionTypes.ValueCallback onOptionSelect;
	public final FunctionTypes.ValueCallback onQuantityChange;
	public final FunctionTypes.NodeFactory onClear;
	/**
	 * Changed-flags value saved at construction. CartDialog receives this value with bit 0 set,
	 * not the flags argument of invoke.
	 */
	public final int flags;

	public OrderScreenContent(Language config, List items, FunctionTypes.NodeFactory onBack, FunctionTypes.NodeFactory onCheckout,
					   FunctionTypes.ValueCallback onItemSelect, FunctionTypes.ValueCallback onOptionSelect, FunctionTypes.ValueCallback onQuantityChange,
					   FunctionTypes.NodeFactory onClear, int flags) {
		this.config = config;
		this.items = items;
		this.onBack = onBack;
		this.onCheckout = onCheckout;
		this.onItemSelect = onItemSelect;
		this.onOptionSelect = onOptionSelect;
		this.onQuantityChange = onQuantityChange;
		this.onClear = onClear;
		this.flags = flags;
	}

	@Override
	public Object invoke(Object composer, Object flags) {
		((Integer)flags).intValue(); // consume unused param
		// Arguments go out in the constructor's field order, so any change to the fields or to the
		// constructor must keep this call aligned with CartDialog's parameter list.
		CartDialogKt.CartDialog(config, items, onBack, onCheckout, onItemSelect, onOptionSelect, onQuantityChange, onClear,
				(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
		return UnitValue.INSTANCE;
	}
}
