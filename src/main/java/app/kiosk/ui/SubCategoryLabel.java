/*
 * Draws a subcategory title whose color and weight depend on whether it is selected. Each call
 * composes the text unless Compose reports nothing changed.
 */
package app.kiosk.ui;

import app.compose.PaddingKt;
import app.compose.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.compose.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import app.compose.Dp;

import app.ui.brush.UnitValue;
import functions.ComposableContent;

public final class SubCategoryLabel implements ComposableContent {
    /**
     * Picks the style: true gives primary color and semibold, false gives success color and normal
     * weight.
     */
    public final boolean selected;
    public final String title;

    public SubCategoryLabel(String title, boolean selected) {
        this.selected = selected;
        this.title = title;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        final Composer composer2 = (Composer) composer;
        int flags = ((Number) number).intValue();
        // Composes unless the low two change bits equal 2 and the composer is skipping.
        if ((flags & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1869503851, flags, -1, "com.alrorix.kiosk.offline.ui.kiosk.SubCategoryButton.<anonymous> (OrderingScreen.kt:238)");
            }
            boolean z = selected;
            // Padding is 12dp on all four sides; no font size is given, unlike the other labels.
            TextKt.Text__4IGK_g_2(title, PaddingKt.padding_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(12), Dp.constructor_impl(12)), z ? KioskColors.colorPrimary : KioskColors.colorSuccess, 0L, null, z ? FontWeight.Companion.getSemiBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 48, 0, 131032);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
