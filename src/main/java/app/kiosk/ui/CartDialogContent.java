package app.kiosk.ui;

import androidx.compose.runtime.Composer;

import java.util.List;

import app.i18n.Language;
import app.ui.brush.UnitValue;

/**
 * The cart dialog's body as a composable lambda: CartDialogContent drawn with these values.
 */
public final class CartDialogContent implements FunctionTypes.ComposableContent {
	public final List items;
	public final FunctionTypes.NodeFactory onCheckout;
	public final Language strings;
	public final int count;
	public final FunctionTypes.NodeFactory onClose;
	public final FunctionTypes.ValueCallback onIncrease;
	public final FunctionTypes.ValueCallback onDecrease;
	public final FunctionTypes.ValueCallback onRemove;
	public final long tax;
	public final long total;

	public CartDialogContent(List items, FunctionTypes.NodeFactory onCheckout, Language strings, int count, FunctionTypes.NodeFactory onClose,
							 FunctionTypes.ValueCallback onIncrease, FunctionTypes.ValueCallback onDecrease, FunctionTypes.ValueCallback onRemove,
							 long tax, long total) {
		this.items = items;
		this.onCheckout = onCheckout;
		this.strings = strings;
		this.count = count;
		this.onClose = onClose;
		this.onIncrease = onIncrease;
		this.onDecrease = onDecrease;
		this.onRemove = onRemove;
		this.tax = tax;
		this.total = total;
	}

	@Override
	public Object invoke(Object composer, Object changed) {
		CartDialogContentKt.CartDialogContent(total, tax, strings, items, count, onClose, onCheckout, onIncrease, onDecrease,
				onRemove, (Composer) composer, 0);
		return UnitValue.INSTANCE;
	}
}
