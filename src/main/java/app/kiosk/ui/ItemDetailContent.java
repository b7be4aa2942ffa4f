package app.kiosk.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.ArrayList;
import java.util.List;

import app.i18n.Language;
import app.ui.brush.UnitValue;
import com.alrorix.kiosk.offline.domain.MenuItem;
import functions.ComposableContent;
import functions.ComposableFunction3;
import functions.NodeFactory;

/**
 * The item detail's body as a composable lambda: ItemDetailContent drawn with these values.
 */
public final class ItemDetailContent implements ComposableContent {
    public final MenuItem item;
    public final Language language;
    public final NodeFactory onClose;
    public final ArrayList optionGroups;
    public final List toppings;
    public final SnapshotStateMap toppingQuantities;
    public final Object image;
    public final SnapshotStateMap multiChoices;
    public final SnapshotStateMap singleChoices;
    public final MutableState failedGroup;
    public final MutableState error;
    public final long totalPrice;
    public final ComposableFunction3 onConfirm;
    public final MutableIntState quantity;

    public ItemDetailContent(MenuItem item, Language language, NodeFactory onClose, ArrayList optionGroups, List toppings,
            SnapshotStateMap toppingQuantities, Object image, SnapshotStateMap multiChoices, SnapshotStateMap singleChoices,
            MutableState failedGroup, MutableState error, long totalPrice, ComposableFunction3 onConfirm, MutableIntState quantity) {
        this.item = item;
        this.language = language;
        this.onClose = onClose;
        this.optionGroups = optionGroups;
        this.toppings = toppings;
        this.toppingQuantities = toppingQuantities;
        this.image = image;
        this.multiChoices = multiChoices;
        this.singleChoices = singleChoices;
        this.failedGroup = failedGroup;
        this.error = error;
        this.totalPrice = totalPrice;
        this.onConfirm = onConfirm;
        this.quantity = quantity;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ItemDetailContentKt.ItemDetailContent(item, language, onClose, optionGroups, toppings, toppingQuantities, image, multiChoices,
                singleChoices, failedGroup, error, totalPrice, onConfirm, quantity, (Composer) composer, 0, 0);
        return UnitValue.INSTANCE;
    }
}
