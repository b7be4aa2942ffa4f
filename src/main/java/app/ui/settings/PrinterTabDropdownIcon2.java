/*
 * Draws the default filled ArrowDropDown icon with no content description, the same output as
 * PrinterTabDropdownIcon but as a separate instance under its own key. SettingsScreenComposables
 * wraps it as lambdaSettingsMenu.
 */
package app.ui.settings;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowDropDownKt;
import app.compose.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// ComposableSingletons$PrinterTabKt.lambda-20.<anonymous>
public final class PrinterTabDropdownIcon2 implements Function2 {
    public static final PrinterTabDropdownIcon2 INSTANCE = new PrinterTabDropdownIcon2();

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        int flags = ((Number) changed).intValue();
        // The body reruns only when the flags show a change or the composer cannot skip; otherwise
        // the icon from the last pass stays in place.
        if ((flags & 0x3) == 0x2 && c.getSkipping()) {
            c.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1904756513, flags, -1, "com.alrorix.kiosk.offline.ui.settings.ComposableSingletons$PrinterTabKt.lambda-20.<anonymous> (PrinterTab.kt:478)");
            }
            IconKt.Icon_ww6aTOc_3(ArrowDropDownKt.getArrowDropDown(Icons.INSTANCE.getDefault()),
                    null, null, 0L, c, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

}
