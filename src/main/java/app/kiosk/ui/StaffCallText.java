/*
 * Composable body that shows the STAFF_CALL text in the captured language, with 12 dp padding, the
 * opaque color 0xFF9A3412, 13 sp size and medium weight.
 */
package app.kiosk.ui;

import app.compose.PaddingKt;
import app.compose.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.compose.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.font.FontWeight;
import app.compose.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import java.util.Map;

import app.i18n.Language;
import app.i18n.StringKey;
import app.i18n.StringTable;
import kotlin.Pair;
import app.ui.brush.UnitValue;

public final class StaffCallText implements FunctionTypes.ComposableContent {
	/**
	 * Language the text is looked up in, fixed for the life of this instance.
	 */
	public final Language config;

	public StaffCallText(Language config) {
		this.config = config;
	}

	@Override
	public Object invoke(Object v1, Object v2) {
		Composer composer = (Composer)v1;
		int intValue = ((Number)v2).intValue();
		// The text is left as already drawn when the low two bits of the changed value are 2 and
		// the composer is skipping.
		if ((intValue & 3) == 2 && composer.getSkipping()) {
			composer.skipToGroupEnd();
		} else {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(1288427014, intValue, -1, "com.alrorix.kiosk.offline.ui.kiosk.OrderSuccessScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OrderSuccessScreen.kt:89)");
			}
			Map strings = StringTable.translations;
			// The empty Pair array supplies no placeholder values to getString, so the STAFF_CALL
			// string is shown exactly as looked up for this language.
			TextKt.Text__4IGK_g_2(StringTable.getString(this.config, StringKey.STAFF_CALL, new Pair[0]),
					PaddingKt.padding_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl((float) 12)),
					ColorKt.Color(0xFF9A3412L), TextUnitKt.getSp(13), null,
					FontWeight.Companion.getMedium(), null, 0L, null, null, 0L,
					0, false, 0, 0, null, null, composer, 200112, 0, 131024);
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventEnd();
			}
		}
		return UnitValue.INSTANCE;
	}
}
