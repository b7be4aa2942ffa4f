/*
 * Stateless composable body, shared through a single INSTANCE, that draws the default Delete icon
 * tinted with the opaque color 0xFFDC2626.
 */
package app.kiosk.ui;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import app.compose.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;

import app.ui.brush.UnitValue;

public final class DeleteIconContent implements FunctionTypes.ComposableContent {
	public static final DeleteIconContent INSTANCE = new DeleteIconContent();

	@Override
	public Object invoke(Object v1, Object v2) {
		Composer composer = (Composer)v1;
		int intValue = ((Number)v2).intValue();
		// When the low two bits of the changed value are 2 and the composer is skipping, the icon
		// is not drawn again.
		if ((intValue & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				// This trace key is the same one DeleteIconLambdaHolder passes when it wraps this
				// instance.
				ComposerKt.traceEventStart(-164316670, intValue, -1, "com.alrorix.kiosk.offline.ui.kiosk.ComposableSingletons$CartDialogKt.lambda-1.<anonymous> (CartDialog.kt:175)");
			}
			IconKt.Icon_ww6aTOc_3(DeleteKt.getDelete(Icons.INSTANCE.getDefault()), null,
					null, ColorKt.Color(0xFFDC2626L), composer, 3120, 4);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return UnitValue.INSTANCE;
	}
}
