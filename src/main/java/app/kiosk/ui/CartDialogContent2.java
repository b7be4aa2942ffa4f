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

/**
 * Outer content of the cart dialog: a white rounded Surface whose body is a CartDialogContent
 * built from the other fields.
 */
public final class CartDialogContent2 implements FunctionTypes.ComposableContent {
	public final FunctionTypes.NodeFactory onDismiss;
	public final List items;
	public final FunctionTypes.NodeFactory onCheckout;
	public final Language config;
	public final int flags;
	public final FunctionTypes.NodeFactory onClear;
	public final FunctionTypes.ValueCallback onQuantityChange;
	public final FunctionTypes.ValueCallback onItemRemove;
	public final FunctionTypes.ValueCallback onItemEdit;
	public final long backgroundColor;
	public final long textColor;

	public CartDialogContent2(FunctionTypes.NodeFactory onDismiss, List items, FunctionTypes.NodeFactory onCheckout, Language config, int flags,
					   FunctionTypes.NodeFactory onClear, FunctionTypes.ValueCallback onQuantityChange, FunctionTypes.ValueCallback onItemRemove,
					   FunctionTypes.ValueCallback onItemEdit, long backgroundColor, long textColor) {
		this.onDismiss = onDismiss;
		this.items = items;
		this.onCheckout = onCheckout;
		this.config = config;
		this.flags = flags;
		this.onClear = onClear;
		this.onQuantityChange = onQuantityChange;
		this.onItemRemove = onItemRemove;
		this.onItemEdit = onItemEdit;
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
	}

	@Override
	public Object invoke(Object v1, Object v2) {
		Composer composer = (Composer)v1;
		int intValue = ((Number)v2).intValue();
		// When the changed flags report nothing changed and the composer allows skipping, the body
		// is skipped.
		if ((intValue & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			// Start and end tracing share the same guard. Keep the two calls paired.
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(-664666869, intValue, -1, "com.alrorix.kiosk.offline.ui.kiosk.CartDialog.<anonymous> (CartDialog.kt:51)");
			}
			RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl((float) 16));
			long colorWhite = Color.Companion.getWhite_0d7_KjU();
			// Padding is applied inside the 520–720dp width bound. For example, content width
			// ranges from 520 − 32 = 488dp to 720 − 32 = 688dp.
			androidx.compose.ui.Modifier paddedModifier = PaddingKt.padding_3ABfNKs(
					SizeKt.widthIn_VpY3zN4(Modifier.Companion_2,
							Dp.constructor_impl((float) 520),
							Dp.constructor_impl((float) 720)),
					Dp.constructor_impl((float) 16));
			// onDismiss is used only by this modifier. CartDialogContent never receives it.
			androidx.compose.ui.Modifier secretTapModifier = SecretTapKt.secretTapModifier(paddedModifier, this.onDismiss, composer, 6);
			// backgroundColor and textColor reach only the inner content. The Surface stays white.
			SurfaceKt.Surface_T9BRK9s(secretTapModifier, shape, colorWhite, 0L, 0.0f, 0.0f, null,
					ComposableLambdaKt.rememberComposableLambda(954709734, true,
							new CartDialogContent(this.items, this.onCheckout, this.config, this.flags, this.onClear,
									this.onQuantityChange, this.onItemRemove, this.onItemEdit,
									this.backgroundColor, this.textColor),
							composer, 54),
					composer, 12583296, 120);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return UnitValue.INSTANCE;
	}
}
