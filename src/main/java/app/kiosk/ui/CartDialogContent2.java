/*
 * Composable body that draws the cart dialog's outer card: a white surface with 16 dp rounded
 * corners, a 520 to 720 dp width bound and 16 dp padding, all wrapped in the secret-tap modifier.
 * Every other captured value is handed to a new CartDialogContent, which becomes the surface's
 * content through a remembered composable lambda. All eleven fields are set once in the
 * constructor and are only read in invoke.
 */
package app.kiosk.ui;

import app.compose.PaddingKt;
import app.compose.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import app.compose.RoundedCornerShapeKt;
import app.compose.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.compose.Modifier;
import app.compose.Color;
import app.compose.Dp;

import java.util.List;

import app.i18n.Language;
import app.ui.brush.UnitValue;

public final class CartDialogContent2 implements FunctionTypes.ComposableContent {
	public final FunctionTypes.NodeFactory onSecretTap;
	public final List items;
	public final FunctionTypes.NodeFactory onCheckout;
	public final Language language;
	public final int itemCount;
	public final FunctionTypes.NodeFactory onDismiss;
	public final FunctionTypes.ValueCallback onIncrement;
	public final FunctionTypes.ValueCallback onDecrement;
	public final FunctionTypes.ValueCallback onRemove;
	/**
	 * Tax and total stay longs and are passed to CartDialogContent unchanged, with no arithmetic
	 * on them here.
	 */
	public final long tax;
	public final long total;

	public CartDialogContent2(FunctionTypes.NodeFactory onSecretTap, List items, FunctionTypes.NodeFactory onCheckout, Language language, int itemCount,
					   FunctionTypes.NodeFactory onDismiss, FunctionTypes.ValueCallback onIncrement, FunctionTypes.ValueCallback onDecrement,
					   FunctionTypes.ValueCallback onRemove, long tax, long total) {
		this.onSecretTap = onSecretTap;
		this.items = items;
		this.onCheckout = onCheckout;
		this.language = language;
		this.itemCount = itemCount;
		this.onDismiss = onDismiss;
		this.onIncrement = onIncrement;
		this.onDecrement = onDecrement;
		this.onRemove = onRemove;
		this.tax = tax;
		this.total = total;
	}

	@Override
	public Object invoke(Object v1, Object v2) {
		Composer composer = (Composer)v1;
		int intValue = ((Number)v2).intValue();
		// The whole group is skipped when the low two bits of the changed value equal 2 and the
		// composer allows skipping. Any other case runs the body, such as a value of 0 or 3, or a
		// composer that is not skipping.
		if ((intValue & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-664666869, intValue, -1, "com.alrorix.kiosk.offline.ui.kiosk.CartDialog.<anonymous> (CartDialog.kt:51)");
			}
			RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 16));
			long colorWhite = Color.Companion.getWhite_0d7_KjU();
			// The width bound is applied first and the padding is chained after it, so the
			// secret-tap modifier wraps both.
			androidx.compose.ui.Modifier paddedModifier = PaddingKt.padding_3ABfNKs(
					SizeKt.widthIn_VpY3zN4(Modifier.Companion_2,
							Dp.constructor_impl((float) 520),
							Dp.constructor_impl((float) 720)),
					Dp.constructor_impl((float) 16));
			// onSecretTap is used only by this modifier. CartDialogContent never receives it.
			androidx.compose.ui.Modifier secretTapModifier = SecretTapKt.secretTapModifier(paddedModifier, this.onSecretTap, composer, 6);
			// The fixed key lets the composer keep one lambda across recompositions, while the
			// freshly built CartDialogContent supplies the current items, totals and callbacks.
			SurfaceKt.Surface_T9BRK9s(secretTapModifier, shape, colorWhite, 0L, 0.0f, 0.0f, null,
					ComposableLambdaKt.rememberComposableLambda(954709734, true,
							new CartDialogContent(this.items, this.onCheckout, this.language, this.itemCount, this.onDismiss,
									this.onIncrement, this.onDecrement, this.onRemove,
									this.tax, this.total),
							composer, 54),
					composer, 12583296, 120);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return UnitValue.INSTANCE;
	}
}
