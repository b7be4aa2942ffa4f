/*
 * Builds the outer card of the item detail dialog: a white Surface with 16dp rounded corners,
 * 720dp to 920dp wide with 16dp padding, and a secret-tap modifier that receives onDismiss. The
 * card body is an ItemDetailContent lambda that gets every captured value except onDismiss. So the
 * quantity, the size and expanded states, and the selection, choice and price maps are shared with
 * the body as the same objects, and changes there recompose the card. Each call composes the
 * Surface unless Compose reports nothing changed, in which case the earlier output is reused.
 */
package app.kiosk.ui;

import app.compose.PaddingKt;
import app.compose.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShape;
import app.compose.RoundedCornerShapeKt;
import app.compose.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import app.compose.Modifier;
import app.compose.Color;
import app.compose.Dp;

import app.i18n.Language;
import app.ui.brush.UnitValue;
import com.alrorix.kiosk.offline.domain.MenuItem;
import functions.ComposableContent;
import functions.ComposableFunction3;
import functions.NodeFactory;

import java.util.ArrayList;
import java.util.List;

// Modal - ItemDetailDialog.kt
public final class ItemDetailSurface implements ComposableContent {
    public final NodeFactory onAdd;
    public final List options;
    /**
     * Used only by the secret-tap modifier on the card, not by the card body.
     */
    public final NodeFactory onDismiss;
    public final MenuItem item;
    /**
     * Snapshot map passed to the body, so writes there are seen by Compose and recompose the body.
     */
    public final SnapshotStateMap priceMap;
    public final SnapshotStateMap choices;
    public final SnapshotStateMap selectionMap;
    /**
     * Passed through to the body untouched, with no type check at this level.
     */
    public final Object extras;
    public final MutableState expanded;
    public final MutableState sizeState;
    public final ComposableFunction3 onChange;
    /**
     * Quantity counter shared with the body; its step buttons change it in place.
     */
    public final MutableIntState quantity;
    public final Language selection;
    public final List selectedOptions;
    /**
     * Packed long passed to the body along with the other values.
     */
    public final long price;

    public ItemDetailSurface(NodeFactory onDismiss, MenuItem item, Language selection, NodeFactory onAdd, ArrayList options, List selectedOptions, SnapshotStateMap selectionMap, Object extras, SnapshotStateMap choices, SnapshotStateMap priceMap, MutableState expanded, MutableState sizeState, long price, ComposableFunction3 onChange, MutableIntState quantity) {
        this.onDismiss = onDismiss;
        this.item = item;
        this.selection = selection;
        this.onAdd = onAdd;
        this.options = options;
        this.selectedOptions = selectedOptions;
        this.selectionMap = selectionMap;
        this.extras = extras;
        this.choices = choices;
        this.priceMap = priceMap;
        this.expanded = expanded;
        this.sizeState = sizeState;
        this.price = price;
        this.onChange = onChange;
        this.quantity = quantity;
    }

    @Override
    public final Object invoke(Object composer, Object number) {
        final Composer composer2 = (Composer) composer;
        int flags = ((Number) number).intValue();
        // Composes unless the low two change bits equal 2 and the composer is skipping.
        if ((flags & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1017436613, flags, -1, "com.alrorix.kiosk.offline.ui.kiosk.ItemDetailDialog.<anonymous> (ItemDetailDialog.kt:108)");
            }
            // widthIn is applied before the padding, so the padding falls inside the 720 to 920dp
            // bounds; at 720dp the card keeps 688dp for its content. The body lambda is
            // remembered, so recomposition reuses one lambda object and refreshes it with the
            // current captured values.
            SurfaceKt.Surface_T9BRK9s(SecretTapKt.secretTapModifier(PaddingKt.padding_3ABfNKs(SizeKt.widthIn_VpY3zN4(Modifier.Companion_2, Dp.constructor_impl(720), Dp.constructor_impl(920)), Dp.constructor_impl(16)), onDismiss, composer2, 6), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(16)), Color.Companion.getWhite_0d7_KjU(), 0L, 0.0f, 0.0f, null, ComposableLambdaKt.rememberComposableLambda(1722792224, true, new ItemDetailContent(item, selection, onAdd, (ArrayList) options, selectedOptions, selectionMap, extras, choices, priceMap, expanded, sizeState, price, onChange, quantity), composer2, 54), composer2, 12583296, 120);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
