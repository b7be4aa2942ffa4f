/*
 * Draws a fixed white bold label at 13 sp with padding of 10 dp at the sides and 4 dp above and
 * below. It is one shared stateless instance, which SettingsComposables wraps as
 * lambdaMenuSoldOut.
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

// ComposableSingletons$MenuTabKt.lambda-4.<anonymous>
public final class SoldOutLabel implements Function2 {
    public static final SoldOutLabel INSTANCE = new SoldOutLabel();

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        int flags = ((Number) changed).intValue();
        // No inputs reach the text, so skipping whenever the flags and composer allow it leaves
        // the output unchanged.
        if ((flags & 0x3) == 0x2 && c.getSkipping()) {
            c.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1767088752, flags, -1, "com.alrorix.kiosk.offline.ui.settings.ComposableSingletons$MenuTabKt.lambda-4.<anonymous> (MenuTab.kt:201)");
            }
            long color = Color.Companion.getWhite_0d7_KjU();
            FontWeight bold = FontWeight.Companion.getBold();
            long sp = TextUnitKt.getSp(13);
            // padding_VpY3zN4 takes horizontal then vertical, so 10 dp goes to the left and right
            // and 4 dp to the top and bottom.
            androidx.compose.ui.Modifier padding = PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(10), Dp.constructor_impl(4));
            // The same text literal is drawn smaller by ToppingOptionLabel, so a wording change
            // has to be made in both.
            TextKt.Text__4IGK_g_2("売り切れ", padding, color, sp, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, c, 200118, 0, 131024);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

}
