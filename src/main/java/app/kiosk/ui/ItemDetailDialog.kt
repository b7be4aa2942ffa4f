/*
 * Renders a menu item's detail dialog for a kiosk, plus the small Compose pieces it is built from:
 * badges, checkboxes, option rows and sections, quantity buttons and topping rows.
 * itemDetailDialog keeps all selection state in remembered snapshot state: quantity, single and
 * multi choices per option group, and topping quantities. It recomputes the total price from that
 * state on each recomposition and passes both state and total to ItemDetailSurface inside a
 * Dialog. selectedChoices gives one set view over the two choice maps for pricing. The other
 * composables wrap their content in a styled Surface and hand the inner layout to another
 * composable.
 */
package app.kiosk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Dialog
import app.i18n.Language
import app.menu.FileUtils
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.SelectedOption
import com.alrorix.kiosk.offline.domain.SelectedTopping
import com.alrorix.kiosk.offline.domain.Topping
import java.io.File

internal const val zeroInt = 0
internal val defaultBgColor = Color(0xFFF3F4F6)
private val whiteColor = Color.White
private val borderColor = Color(0xFFE5E7EB)
@Composable
@JvmName("badge")
fun badge(
    text: String,
    bgColor: androidx.compose.ui.graphics.Color,
    textColor: androidx.compose.ui.graphics.Color
) {
    Surface(
        shape = RoundedCornerShape(6.dp),
        color = bgColor
    ) {
        // The text colour is passed on as its packed colour value converted to Long, not as a
        // Color.
        BadgeLabel(text, textColor.value.toLong()).invoke(currentComposer, 0)
    }
}

@Composable
fun checkBoxIcon(
    checked: Boolean,
    primary: Boolean
) {
    // A checked box is filled with the primary colour and shows a white tick; an unchecked box
    // stays white and empty.
    val bg = if (checked) AppColors.colorPrimary else Color.White
    Box(
        modifier = Modifier
            .size(18.dp)
            .background(bg, RoundedCornerShape(4.dp))
            .then(if (!checked) Modifier.clip(RoundedCornerShape(4.dp)).background(Color.White) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        if (checked) {
            Text(
                "✓",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                fontSize = 12.sp
            )
        }
    }
}

@Composable
fun itemDetailDialog(
    item: MenuItem,
    language: Language,
    optionGroups: ArrayList<OptionGroup>,
    toppings: List<Topping>,
    onSecretTap: () -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (qty: Int, choices: List<SelectedOption>, toppings: List<SelectedTopping>) -> Unit
) {
    val context = LocalContext.current
    // Keyed on item.id, so the cached-file lookup runs again only when a different item is shown.
    val cachedImage = remember(item.id) { FileUtils.findCachedImage(context, item.id) }

    // Falls back to the restaurant logo when the item has neither a cached image nor an image URL.
    val autoTitleImage: Any? = remember {
        // This remember has no key, so the logo file is checked once for the life of this call
        // site. An empty or missing file yields null.
        File(context.filesDir, "restaurant_logo.png").takeIf { f -> f.exists() && f.length() > 0 }
    }

    // Image precedence is cached file, then item.imageUrl, then the logo; finalImage is null when
    // none exist.
    val finalImage: Any? = cachedImage ?: item.imageUrl ?: autoTitleImage

    // Quantity starts at 1 and multiplies the unit price below.
    val qty = remember { mutableIntStateOf(1) }

    // Selected choices: groupId -> choiceId (single) ; multi groups -> set ids
    val selectedMulti = remember { mutableStateMapOf<String, Set<String>>() }
    val selectedSingle = remember { mutableStateMapOf<String, String?>() }

    // Starts as null; any meaning of null versus an empty set is left to ItemDetailSurface, which
    // receives this state.
    val selectedSizeId = remember { mutableStateOf<String?>(null) }
    val expandedGroups = remember { mutableStateOf<Set<String>?>(null) }

    // ✅  topping selection WITH qty
    val selectedToppingQty = remember { mutableStateMapOf<String, Int>() } // toppingId -> qty

    // Unit price is the base price plus the priceDelta of every selected choice plus each topping
    // price times its quantity. Ids not found in the lists add 0. Example: price 30000, one choice
    // with delta 5000, a topping at 3000 with quantity 2 gives 30000 + 5000 + 6000 = 41000.
    val totalUnitPrice =
        item.price +
                optionGroups.sumOf { g ->
                    selectedChoices(selectedMulti, selectedSingle, g)
                        .sumOf { cid -> g.choices.firstOrNull { it.id == cid }?.priceDelta ?: 0L }
                } +
                selectedToppingQty.entries.sumOf { (tid, q) ->
                    val p = toppings.firstOrNull { it.id == tid }?.price ?: 0L
                    p * q
                }

    // Continuing the example, quantity 3 gives 41000 * 3 = 123000.
    val totalPrice = totalUnitPrice * qty.intValue



        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            ),
        ) {
            ItemDetailSurface(
                onSecretTap, item, language, onDismiss, optionGroups, toppings, selectedToppingQty, finalImage,
                selectedMulti, selectedSingle, selectedSizeId, expandedGroups, totalPrice,
                { q, o, t -> onConfirm(q as Int, o as List<SelectedOption>, t as List<SelectedTopping>) }, qty,
            ).invoke(currentComposer, 0)
        }
}

fun selectedChoices(
    selectedMulti: SnapshotStateMap<String, Set<String>>,
    selectedSingle: SnapshotStateMap<String, String?>,
    g: OptionGroup
): Set<String> {
    // A multi group reads its id set directly, and a single group wraps its one id in a set. A
    // missing or null entry yields an empty set, so pricing treats an unselected group as adding
    // nothing.
    return if (g.multi) {
        (selectedMulti[g.id] ?: emptySet())
    } else {
        (selectedSingle[g.id]?.let { setOf(it) } ?: emptySet())
    }
}

@Composable
fun optionRow(
    choice: OptionChoice,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    Surface(
        modifier = modifier.clickable(enabled = !choice.isClosed, onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        color = if (choice.isClosed) Color(0xFFE5E7EB) else if (selected) AppColors.colorSurface else whiteColor,
        border = androidx.compose.foundation.BorderStroke(
            if (selected) 1.5.dp else 1.dp,
            if (selected) AppColors.colorPrimary else borderColor
        )
    ) {
        OptionRowContent(selected, choice)()
    }
}

@Composable
fun optionSection(
    group: OptionGroup,
    selected: Set<String>,
    collapsed: Boolean,
    onChoiceClick: (OptionChoice) -> Unit
) {
    val subtitle = buildString {
        val min = group.min
        val max = group.max
        // Cases are checked in order. Equal positive min and max give an exact count; otherwise
        // both positive give a range, then min only, then max only. If neither is positive, the
        // subtitle is empty.
        when {
            // đúng số lựa chọn
            min > 0 && max > 0 && min == max ->
                append("(Chọn $min)")

            // chọn trong khoảng
            min > 0 && max > 0 ->
                append("(Chọn tối thiểu $min, tối đa $max mục)")

            // chỉ giới hạn min
            min > 0 ->
                append("(Tối thiểu $min)")

            // chỉ giới hạn max
            max > 0 ->
                append("(Tối đa $max)")
        }
    }

    Surface(
        shape = RoundedCornerShape(10.dp),
        color = if (collapsed) Color(0xFFFEF2F2) else defaultBgColor,
        border = if (collapsed)
            androidx.compose.foundation.BorderStroke(1.5.dp, Color(0xFFEF4444))
        else
            null,
    ) {
        OptionSection(
            group = group,
            title = subtitle,
            selectedIds = selected,
            onChoiceClick = onChoiceClick
        )
    }
}

@Composable
fun qtyCircleBig(text: String, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .size(40.dp)
            .clickable(onClick = onClick),
        shape = CircleShape,
        color = Color.White,
        border = androidx.compose.foundation.BorderStroke(1.dp, borderColor)
    ) {
        QtyCircleBig(text = text)
    }
}

@Composable
fun qtyCircleSmall(text: String, onClick: () -> Unit, enabled: Boolean) {
    Surface(
        modifier = Modifier
            .size(28.dp)
            .clickable(enabled = enabled, onClick = onClick),
        shape = CircleShape,
        color = Color.White,
        border = androidx.compose.foundation.BorderStroke(1.dp, borderColor)
    ) {
        CenteredText(text=text)
    }
}

@Composable
fun toppingRow(
    topping: Topping,
    qty: Int,
    onMinus: () -> Unit,
    onPlus: () -> Unit,
    modifier: Modifier
) {
    val context = LocalContext.current
    val toppingImageFile =
        remember(topping.id) { FileUtils.findCachedImage(context, "topping_${topping.id}") }

    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(10.dp),
        color = if (topping.isClosed) Color(0xFFE5E7EB) else Color.White,
        border = androidx.compose.foundation.BorderStroke(1.dp, borderColor)
    ) {
        // topping.isClosed is passed as soldOut and also picks the alternate fill above.
        ToppingRow(topping = topping, quantity = qty, soldOut = topping.isClosed, onIncrement = onPlus, onDecrement = onMinus, imageFile = toppingImageFile)
    }
}

@Composable
fun toppingsSimpleSection(
    toppings: List<Topping>,
    selectedToppingQty: Map<String, Int>,
    onMinus: (Topping) -> Unit,
    onPlus: (Topping) -> Unit
) {
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = AppColors.colorSurface
    ) {
        // Increment and decrement are handled by onPlus and onMinus; this section only renders the
        // current quantities.
        ToppingsSimpleSectionContent(toppings, selectedToppingQty, onMinus, onPlus)
    }
}
