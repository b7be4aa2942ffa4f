/*
 * Emits one Tab per label in the tabs list and marks the tab whose position equals the shared
 * selected index. Each tab gets a click action that writes its own position into that index. Click
 * actions are remembered per tab, so recomposition reuses them unless a tab's position changes.
 */
package app.ui.settings;

import app.compose.TabKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import java.util.Iterator;
import java.util.List;

import app.ui.pin.LanguageLabelContent;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Settings tab row content: one Tab per label, clicking a tab selects its index.
public final class TabRowContent implements Function2 {
    public final MutableIntState selectedTabIndex;

    /**
     * Labels are read as Strings by position, so an element of another type throws
     * ClassCastException during composition.
     */
    public final List tabs;

    public TabRowContent(List tabs, MutableIntState selectedTabIndex) {
        this.tabs = tabs;
        this.selectedTabIndex = selectedTabIndex;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        int flags = ((Number) changed).intValue();
        if ((flags & 0x3) == 0x2 && c.getSkipping()) {
            c.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(750566006, flags, -1, "com.alrorix.kiosk.offline.ui.settings.SettingsScreen.<anonymous>.<anonymous> (SettingsScreen.kt:50)");
            }
            Iterator iterator = tabs.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int i = index;
                index++;
                // The counter goes negative only after wrapping past Integer.MAX_VALUE, which
                // throws here instead of producing a wrong index.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                String name = (String) next;
                // Reads the current state value during composition, so the row recomposes and
                // re-marks the selection when that state changes.
                boolean selected = selectedTabIndex.getIntValue() == i;
                // The replace group gives each tab's remembered slot a stable place. c.changed(i)
                // is true when the index stored there differs, and the Empty sentinel marks the
                // first composition; either case builds a fresh SelectTabAction.
                c.startReplaceGroup(1792721050);
                boolean invalidate = c.changed(i);
                Object rememberedValue = c.rememberedValue();
                if (invalidate || rememberedValue == Composer.Companion.getEmpty()) {
                    Function0 rememberedValue2 = new SelectTabAction(selectedTabIndex, i);
                    c.updateRememberedValue(rememberedValue2);
                    rememberedValue = rememberedValue2;
                }
                c.endReplaceGroup();
                Function0 onClick = (Function0) rememberedValue;
                Modifier modifier = null;
                TabKt.Tab_wqdebIU(selected, onClick, modifier, false,
                                ComposableLambdaKt.rememberComposableLambda(-480603222, true,
                                        new LanguageLabelContent(name, 4), c, 54),
                                null, 0L, 0L, null, c, 24576, 492);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }

}
