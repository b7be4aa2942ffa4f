/*
 * Composable content that calls OrderSuccessScreen again with the captured language, title,
 * subtitle, item list, long color value, click action and saved flags.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import app.i18n.Language;
import app.ui.brush.UnitValue;

public final class TextContentWrapper implements FunctionTypes.ComposableContent {
	public final Language config;
	public final String title;
	public final String subtitle;
	public final List items;
	/**
	 * Kept as a raw long and passed on unchanged, the form a Compose Color takes when unboxed.
	 */
	public final long color;
	public final FunctionTypes.NodeFactory onClick;
	public final int flags;

	public TextContentWrapper(Language config, String title, String subtitle, List items, long color, FunctionTypes.NodeFactory onClick, int flags) {
		this.config = config;
		this.title = title;
		this.subtitle = subtitle;
		this.items = items;
		this.color = color;
		this.onClick = onClick;
		this.flags = flags;
	}

	@Override
	public Object invoke(Object composer, Object flags) {
		((Integer)flags).intValue(); // consume unused param
		// The stored flags are sent with bit 0 set, so a saved 0 arrives as 1; the flags argument
		// of invoke plays no part.
		OrderSuccessScreenKt.OrderSuccessScreen(config, title, subtitle, items, color, onClick,
				(Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
		return UnitValue.INSTANCE;
	}
}
