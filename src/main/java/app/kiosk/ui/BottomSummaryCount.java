/*
 * Shows an item count as bold text in the primary kiosk color. The count is fixed when the object
 * is built, and each call either composes the text or skips when Compose reports no change.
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

// Item count text in the bottom summary
public final class BottomSummaryCount implements ComposableContent {
    /**
     * Shown as given, so zero reads "0" and a negative value such as -3 reads "-3".
     */
    public final int count;

    public BottomSummaryCount(int count) {
        this.count = count;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        final Composer composer2 = (Composer) composer;
        int flags = ((Number) number).intValue();
        // Composes when the low two change bits are not 2 or the composer is not skipping;
        // otherwise the earlier output is reused.
        if ((flags & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(484224890, flags, -1, "com.alrorix.kiosk.offline.ui.kiosk.BottomSummary.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OrderingScreen.kt:414)");
            }
            // String.valueOf turns the int into the label text, drawn at 13sp bold with 8dp
            // horizontal and 2dp vertical padding.
            TextKt.Text__4IGK_g_2(String.valueOf(count), PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(8), Dp.constructor_impl(2)), KioskColors.colorPrimary, TextUnitKt.getSp(13), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 199728, 0, 131024);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
