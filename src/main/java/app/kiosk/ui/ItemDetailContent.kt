/*
 * Renders the detail panel for one menu item: a title strip, a scrollable body with image, name,
 * description, unit price, option groups, an error banner and extras, then a bottom bar with a
 * quantity stepper, the total and the add button. The caller owns every piece of selection state
 * as snapshot maps and mutable states. This function reads them to draw, and passes the same
 * instances to handler objects that change them. The option handlers and the submit action share
 * selectedOptions and optionQuantities, so the choices made in the groups are the ones the button
 * submits. totalPrice arrives already computed and is only displayed here.
 */
package app.kiosk.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.i18n.Language
import coil.compose.AsyncImage
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.SelectedOption
import com.alrorix.kiosk.offline.domain.SelectedTopping

// ── 商品詳細パネル ───────────────────
@Composable
internal fun ItemDetailContent(
    menuItem: MenuItem,
    language: Language,
    nodeFactory: () -> Unit,
    optionGroups: ArrayList<OptionGroup>,
    extras: List<Extra>,
    extraSelections: SnapshotStateMap<String, Int>,
    imageModel: Any?,
    selectedOptions: SnapshotStateMap<String, Set<String>>,
    optionQuantities: SnapshotStateMap<String, String?>,
    selectedGroupId: MutableState<String?>,
    errorMessage: MutableState<String?>,
    totalPrice: Long,
    onConfirm: (Int, List<SelectedOption>, List<SelectedTopping>) -> Unit,
    quantity: MutableIntState,
) {
    // Stacks three parts: the title surface, the scrollable body, and the divider with the bottom
    // action row.
    Column {
        // Only the top corners are rounded, so the panel's flat bottom edge meets the content
        // below it.
        Surface(
            color = AppColors.colorSurface,
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
        ) {
            ItemDetailTitleRow(menuItem, language, nodeFactory)(currentComposer, 0)
        }

        // weight(1f, fill = false) lets the body take only the height its content needs, up to the
        // space that is left. Long option lists then scroll instead of pushing the divider and
        // bottom bar off screen.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 14.dp)
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                Box(
                    modifier = Modifier
                        .size(160.dp, 120.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(defaultBgColor),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null imageModel shows a grey camera glyph in the same 160×120 box, so the
                    // layout does not shift when an image is missing.
                    if (imageModel != null) {
                        AsyncImage(
                            model = imageModel,
                            contentDescription = menuItem.localizedName(language),
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        Text("📷", fontSize = 36.sp, color = Color(0xFFD1D5DB))
                    }
                }
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Falls back to the base name when the localized one is blank. For example, a
                    // localized name of "" shows menuItem.name.
                    val name = menuItem.localizedName(language).ifBlank { menuItem.name }
                    Text(name, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, color = AppColors.colorSuccess)
                    // The description line is omitted when it is null or only whitespace.
                    menuItem.localizedDescription(language)?.takeIf { it.isNotBlank() }?.let {
                        Text(it, fontSize = 12.sp, color = AppColors.colorWarning)
                    }
                    // Shows the item's unit price, not totalPrice. For example, a price of 450
                    // renders as "450円".
                    Text("${menuItem.price}円", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = AppColors.colorPrimary)
                }
            }

            optionGroups.forEach { group ->
                val selected = selectedChoices(selectedOptions, optionQuantities, group)
                // Only the group whose id equals selectedGroupId gets collapsed = true. Because
                // one id is held, at most one group is in that state.
                val isActive = selectedGroupId.value == group.id
                // Keyed on group, so the handler survives recomposition and is rebuilt only when a
                // different group object appears at this position.
                val handler = remember(group) { OptionSelectionHandler(group, selectedOptions, optionQuantities, 0) }
                optionSection(
                    group = group,
                    selected = selected,
                    collapsed = isActive,
                    onChoiceClick = handler,
                )
            }

            // The banner appears while errorMessage holds a value. Setting it back to null hides
            // it, since the state read here triggers recomposition.
            if (errorMessage.value != null) {
                Surface(
                    color = Color(0xFFFEE2E2),
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(1.dp, Color(0xFFFECACA)),
                ) {
                    Text(text = errorMessage.value.orEmpty())
                }
            }

            if (extras.isNotEmpty()) {
                // These updaters are remembered without keys. They stay bound to the
                // extraSelections map given on first composition. The one built with 1 is wired to
                // the plus button, and the one built with 0 to minus.
                val extraIncrement = remember { QuantityUpdater(extraSelections, 1) }
                val extraDecrement = remember { QuantityUpdater(extraSelections, 0) }
                toppingsSimpleSection(
                    toppings = extras,
                    selectedToppingQty = extraSelections,
                    onMinus = { extraDecrement(it.id) },
                    onPlus = { extraIncrement(it.id) },
                )
            }
        }

        HorizontalDivider()

        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The stepper built with 0 sits on the minus button and the one built with 1 on the
            // plus button. Both write the shared quantity, and the Text between them reads
            // intValue, so it recomposes on every change.
            qtyCircleBig("−", remember { QuantityStepper(quantity, 0) as () -> Unit })
            Text(
                text = quantity.intValue.toString(),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            qtyCircleBig("+", remember { QuantityStepper(quantity, 1) as () -> Unit })

            // The two equal-weight spacers split the free width evenly, which centres the total
            // between the stepper and the button.
            Spacer(Modifier.weight(1f))
            Text(
                text = "${totalPrice}円",
                fontSize = 22.sp,
                fontWeight = FontWeight.Black,
                color = AppColors.colorSuccess,
            )
            Spacer(Modifier.weight(1f))

            // The action is rebuilt only when optionGroups, language, extras or onConfirm change.
            // The state holders are not keys because the same instances are passed on every
            // composition. The parameter names differ from the local ones: optionQuantities goes
            // in as extraSelections and extraSelections as toppingCounts. The action also receives
            // errorMessage and selectedGroupId, so it can write to them.
            Button(
                onClick = remember(optionGroups, language, extras, onConfirm) {
                    SelectionSubmitAction(
                        groups = optionGroups,
                        language = language,
                        toppingCounts = extraSelections,
                        onSubmit = onConfirm,
                        choiceSelections = selectedOptions,
                        extraSelections = optionQuantities,
                        errorText = errorMessage,
                        groupKey = selectedGroupId,
                        toppings = extras,
                        quantity = quantity,
                    )
                },
                modifier = Modifier.heightIn(min = 50.dp).widthIn(min = 160.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AppColors.colorPrimary),
                shape = RoundedCornerShape(28.dp),
            ) {
                AddToCartLabel(language)
            }
        }
    }
}
