/*
 * Restart entry that calls the badge composable again with the captured text and colors, passing
 * the stored change flags with the low bit set.
 */
package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.brush.UnitValue;
import functions.ComposableContent;

// Recomposition entry for a badge
public final class TextLabel implements ComposableContent {
    public final long backgroundColor;
    public final long color;
    public final String text;
    /**
     * Change flags of the first call, reused on each re-invocation.
     */
    public final int changedFlags;

    public TextLabel(String text, long color, long backgroundColor, int changedFlags) {
        this.text = text;
        this.color = color;
        this.backgroundColor = backgroundColor;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        Composer composer2 = (Composer) composer;
        ((Integer) number).intValue();
        // The low bit asks the re-invoked badge to recompose rather than skip.
        int i = this.changedFlags | 1;
        // Passes the text, text color and background color on unchanged.
        ItemDetailDialogKt.badge(this.text, this.color, this.backgroundColor, composer2, RecomposeScopeImplKt.updateChangedFlags(i));
        return UnitValue.INSTANCE;
    }
}
