/*
 * Draws the same fixed label text as SoldOutLabel but smaller: white and bold at 10 sp, with
 * padding of 6 dp at the sides and 1 dp above and below. It is kept as one shared stateless
 * instance.
 */
package app.ui.settings;

import app.compose.PaddingKt;
import app.compose.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.compose.Modifier;
import app.compose.Color;
import androidx.compose.ui.text.font.FontWeight;
import app.compose.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// ComposableSingletons$ToppingOptionTabKt.lambda-1.<anonymous>
public final class ToppingOptionLabel implements Function2 {
    public static final ToppingOptionLabel INSTANCE = new ToppingOptionLabel();

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        int flags = ((Number) changed).intValue();
        // No parameters feed the text, so a skip whenever the flags and composer permit it cannot
        // leave stale output.
        if ((flags & 0x3) == 0x2 && c.getSkipping()) {
            c.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1712813983, flags, -1, "com.alrorix.kiosk.offline.ui.settings.ComposableSingletons$ToppingOptionTabKt.lambda-1.<anonymous> (ToppingOptionTab.kt:121)");
            }
            long color = Color.Companion.getWhite_0d7_KjU();
            long sp = TextUnitKt.getSp(10);
            FontWeight bold = FontWeight.Companion.getBold();
            // The first Dp is horizontal and the second vertical, which gives a thin strip of 6 dp
            // at the sides and 1 dp above and below, tighter than SoldOutLabel's 10 dp by 4 dp.
            androidx.compose.ui.Modifier padding = PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(6), Dp.constructor_impl(1));
            TextKt.Text__4IGK_g_2("売り切れ", padding, color, sp, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, c, 200118, 0, 131024);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

}
