/*
 * Shows the localized sold-out text in bold white, using the language given at construction. Each
 * call looks up the string and composes it unless Compose reports nothing changed.
 */
package app.kiosk.ui;

import app.compose.PaddingKt;
import app.compose.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.compose.Modifier;
import app.compose.Color;
import androidx.compose.ui.text.font.FontWeight;
import app.compose.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import app.i18n.Language;
import app.i18n.StringKey;
import app.i18n.StringTable;
import kotlin.Pair;
import app.ui.brush.UnitValue;
import functions.ComposableContent;

import java.util.Map;

// "Sold out" tag on unavailable cards - OrderingScreen.kt
public final class SoldOutLabel implements ComposableContent {
    /**
     * Language used to look up the sold-out text, despite the field name.
     */
    public final Language item;

    public SoldOutLabel(Language item) {
        this.item = item;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        final Composer composer2 = (Composer) composer;
        int flags = ((Number) number).intValue();
        // Composes when the low two change bits are not 2 or the composer is not skipping;
        // otherwise the earlier output is reused.
        if ((flags & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1589112455, flags, -1, "com.alrorix.kiosk.offline.ui.kiosk.ItemCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OrderingScreen.kt:319)");
            }
            Map strings = StringTable.translations;
            // SOLD_OUT is looked up for the stored language with no substitution pairs, then drawn
            // at 13sp bold white with 10dp horizontal and 4dp vertical padding.
            TextKt.Text__4IGK_g_2(StringTable.getString(item, StringKey.SOLD_OUT, new Pair[0]), PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(10), Dp.constructor_impl(4)), Color.Companion.getWhite_0d7_KjU(), TextUnitKt.getSp(13), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 200112, 0, 131024);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
