/*
 * Draws a short bold text badge whose text and color are fixed when the object is built. Each call
 * either composes a Text or, when Compose reports nothing changed, skips and reuses the earlier
 * output.
 */
package app.kiosk.ui;

import app.compose.PaddingKt;
import app.compose.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.compose.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import app.compose.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import app.ui.brush.UnitValue;
import functions.ComposableContent;

public final class BadgeLabel implements ComposableContent {
    /**
     * Color passed straight to Text as the foreground; the badge draws no background of its own.
     */
    public final long color;
    public final String text;

    public BadgeLabel(String text, long color) {
        this.text = text;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        final Composer composer2 = (Composer) composer;
        int flags = ((Number) number).intValue();
        // Composes unless the two low change bits equal 2 and the composer is skipping; only then
        // does skipToGroupEnd keep the previous output.
        if ((flags & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1166801098, flags, -1, "com.alrorix.kiosk.offline.ui.kiosk.Badge.<anonymous> (ItemDetailDialog.kt:500)");
            }
            // The text gets 8dp horizontal and 2dp vertical padding and is drawn at 11sp in bold.
            TextKt.Text__4IGK_g_2(text, PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(8), Dp.constructor_impl(2)), color, TextUnitKt.getSp(11), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 199728, 0, 131024);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
