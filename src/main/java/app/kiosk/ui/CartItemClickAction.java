/*
 * Click action that passes a cart item's id to a callback when invoked, then returns the unit
 * value.
 */
package app.kiosk.ui;

import com.alrorix.kiosk.offline.domain.CartItem;

import app.ui.brush.UnitValue;

public final class CartItemClickAction implements FunctionTypes.NodeFactory {
	public final int actionId;
	public final FunctionTypes.ValueCallback onItemClick;
	public final CartItem item;

	public CartItemClickAction(FunctionTypes.ValueCallback onItemClick, CartItem item, int actionId) {
		this.actionId = actionId;
		this.onItemClick = onItemClick;
		this.item = item;
	}

	@Override
	public Object invoke() {
		// Every actionId, including values other than 0 and 1, reaches the same call with item.id.
		// A null item throws when its id is read.
		switch (this.actionId) {
			case 0:
				this.onItemClick.invoke(this.item.id);
				return UnitValue.INSTANCE;
			case 1:
				this.onItemClick.invoke(this.item.id);
				return UnitValue.INSTANCE;
			default:
				this.onItemClick.invoke(this.item.id);
				return UnitValue.INSTANCE;
		}
	}
}
