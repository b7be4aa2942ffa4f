/*
 * Renders the settings tab for the toppings and option groups in SettingsUiState: a grid of
 * topping cards, then one card per option group with a switch row for each choice. Each switch
 * shows its item as on when the item's isClosed flag is false. A change calls back with the item
 * and that current flag, not with the switch's new value. These composables keep no toggle state
 * of their own, so a switch only moves once the caller passes in updated state.
 */
package app.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.menu.FileUtils
import coil.compose.AsyncImage
import com.alrorix.kiosk.offline.domain.OptionChoice
import com.alrorix.kiosk.offline.domain.OptionGroup
import com.alrorix.kiosk.offline.domain.Topping

/**
 * BorderColor outlines cards and open choice rows, HintTextColor styles hints and group
 * descriptions, and AccentColor styles prices.
 */
val BorderColor = Color(0xFFE5E7EB)
val HintTextColor = Color(0xFF6B7280)
val AccentColor = Color(0xFFEA580C)
val PrimaryColor = Color(0xFF2563EB)

/**
 * Both callbacks receive the item and the isClosed value it had at click time, so true means the
 * item was closed when the user toggled it.
 */
@Composable
fun ToppingOptionTab(
    state: SettingsUiState,
    onToggleTopping: (Topping, Boolean) -> Unit,
    onToggleOptionChoice: (OptionChoice, Boolean) -> Unit,
) {
    val toppings = state.toppings
    val optionGroups = state.optionGroups
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("Topping (${toppings.size})", fontSize = 18.sp, fontWeight = FontWeight.Bold)
        if (toppings.isEmpty()) {
            EmptyHint("Chưa có topping nào.")
        } else {
            // BoxWithConstraints exposes the available width, so the column count can follow it.
            BoxWithConstraints {
                val minCell = 180.dp
                val spacing = 12.dp
                // Counts how many minCell-wide cells fit with spacing between them; adding one
                // spacing covers there being one gap fewer than cells. At 600dp: 612 / 192 = 3.18,
                // so 3 columns; below 180dp the quotient truncates to 0 and is raised to 1.
                val columns = ((maxWidth + spacing) / (minCell + spacing)).toInt().coerceAtLeast(1)
                // Caps the grid at 720dp so it has a bounded height; taller content scrolls inside
                // the grid.
                LazyVerticalGrid(
                    modifier = Modifier.heightIn(max = 720.dp),
                    columns = GridCells.Fixed(columns),
                    verticalArrangement = Arrangement.spacedBy(spacing),
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    contentPadding = PaddingValues(2.dp)
                ) {
                    // Keying by id keeps each card's remembered image lookup tied to its own
                    // topping when the list changes order.
                    items(toppings, key = { it.id }) { topping ->
                        ToppingToggleCard(topping) { onToggleTopping(topping, topping.isClosed) }
                    }
                }
            }
        }

        Spacer(Modifier.height(8.dp))
        HorizontalDivider()
        Spacer(Modifier.height(8.dp))

        Text(
            "Tuỳ chọn (${optionGroups.size} nhóm)",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        if (optionGroups.isEmpty()) {
            EmptyHint("Chưa có nhóm tuỳ chọn nào.")
        } else {
            // Option groups compose eagerly in the Column, unlike the lazy topping grid.
            for (group in optionGroups) {
                OptionGroupCard(group) { choice: OptionChoice, enabled: Boolean -> onToggleOptionChoice(choice, enabled) }
            }
        }
    }
}

/**
 * Shows the group name, or a placeholder when it is blank, then the description if present, then
 * one row per choice; each row's toggle forwards the choice and its isClosed value to
 * onChoiceToggle.
 */
@Composable
internal fun OptionGroupCard(
    group: OptionGroup,
    onChoiceToggle: (OptionChoice, Boolean) -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = Color.White,
        border = BorderStroke(1.dp, BorderColor),
        shadowElevation = 1.dp
    ) {
        Column(Modifier.padding(12.dp)) {
            Text(group.name.ifBlank { "(không tên)" }, fontWeight = FontWeight.SemiBold)
            if (group.description.isNotBlank()) {
                Text(group.description, color = HintTextColor, fontSize = 13.sp)
            }
            Spacer(Modifier.height(8.dp))
            group.choices.forEach { choice ->
                ChoiceSwitchRow(choice) { onChoiceToggle(choice, choice.isClosed) }
            }
        }
    }
}

@Composable
@JvmName("ChoiceToggleRow")
internal fun ChoiceSwitchRow(choice: OptionChoice, onToggle: () -> Unit) {
    // The background and border colors switch to a second set when the choice is closed; the
    // Switch shows !isClosed and ignores the checked value it is handed.
    val enabled = !choice.isClosed
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = if (enabled) Color(0xFFF9FAFB) else Color(0xFFFEF2F2),
        border = BorderStroke(1.dp, if (enabled) BorderColor else Color(0xFFFCA5A5))
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(choice.name.ifBlank { "(không tên)" }, fontWeight = FontWeight.Medium)
                Text(
                    ThousandFormat.format(choice.priceDelta),
                    color = AccentColor,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 13.sp
                )
            }
            Switch(checked = enabled, onCheckedChange = { onToggle() })
        }
    }
}

/**
 * Panel shown in place of a section that has no items.
 */
@Composable
private fun EmptyHint(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF9FAFB), RoundedCornerShape(10.dp))
            .padding(20.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = HintTextColor)
    }
}

/**
 * Card for one topping: the image on the left, the name and price taking the remaining width, and
 * the switch on the right.
 */
@Composable
internal fun ToppingToggleCard(topping: Topping, onCheckedChange: () -> Unit) {
    val context = LocalContext.current
    // Keyed on topping.id, so the cache lookup runs again only when the card shows a different
    // topping, not on every recomposition; an image cached after the lookup is not seen until
    // then.
    val localImage = remember(topping.id) {
        // Locally cached image for this topping, if one exists.
        FileUtils.findCachedImage(context, "topping_${topping.id}")
    }
    val enabled = !topping.isClosed

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = Color.White,
        border = BorderStroke(1.dp, BorderColor),
        shadowElevation = 1.dp
    ) {
        Row(
            modifier = Modifier.padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(72.dp)) {
                // Uses the cached local image first and falls back to imageUrl when the lookup
                // returned null; the same light gray fill shows while loading and on failure.
                AsyncImage(
                    model = localImage ?: topping.imageUrl,
                    contentDescription = topping.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    placeholder = ColorPainter(Color.LightGray),
                    error = ColorPainter(Color.LightGray)
                )
            }

            Spacer(Modifier.width(10.dp))

            Column(modifier = Modifier.weight(1f)) {
                // Kept to one line with an ellipsis, so long names don't make this card taller
                // than its neighbours.
                Text(
                    text = topping.name.ifBlank { "(no name)" },
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = ThousandFormat.format(topping.price),
                    color = AccentColor,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )
            }

            Switch(
                checked = enabled,
                onCheckedChange = { onCheckedChange() }
            )
        }
    }
}
