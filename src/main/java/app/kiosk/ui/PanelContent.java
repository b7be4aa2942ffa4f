/*
 * Composable content that calls WelcomeScreen again with the title, item list, language, selection
 * callback, two actions and the saved flags with bit 0 set.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.i18n.Language;
import app.ui.brush.UnitValue;

public final class PanelContent implements FunctionTypes.ComposableContent {
	public final String title;
	public final List items;
	public final Language config;
	public final FunctionTypes.ValueCallback onSelect;
	public final FunctionTypes.NodeFactory onBack;
	public final FunctionTypes.NodeFactory onClose;
	/**
	 * Flags saved at construction. The flags passed to invoke are unboxed and then ignored.
	 */
	public final int flags;

	public PanelContent(String title, List items, Language config, FunctionTypes.ValueCallback onSelect,
				FunctionTypes.NodeFactory onCancel, FunctionTypes.NodeFactory onClose, int flags) {
		this.title = title;
		this.items = items;
		this.config = config;
		this.onSelect = onSelect;
		// The constructor's onCancel parameter is stored as onBack and reaches WelcomeScreen as
		// its fifth argument, just before onClose.
		this.onBack = onCancel;
		this.onClose = onClose;
		this.flags = flags;
	}

	@Override
	public Object invoke(Object composer, Object flags) {
		((Integer)flags).intValue(); // consume unused param
		WelcomeScreenKt.WelcomeScreen(title, items, config,
				(FunctionTypes.ValueCallback)onSelect, onBack, onClose,
				(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
		return UnitValue.INSTANCE;
	}
}
