/*
 * Renders the menu settings screen: root categories as scrollable tabs, their direct children as
 * filter chips, an open/closed switch for the current category, and a grid of item tiles.
 * Selection lives in two remembered MutableState holders, the root id and the sub id, where a null
 * sub id means "Tümü". Toggling happens elsewhere; taps go up through onToggleItem and
 * onToggleCategory.
 */
package app.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuItem
import app.menu.FileUtils
import java.io.File

val orangeColor = Color(0xFFEA580C)
private val lightOrangeColor = Color(0xFFFFEDD5)
val borderColor = Color(0xFFE5E7EB)
val grayTextColor = Color(0xFF6B7280)
val blueColor = Color(0xFF2563EB)

/**
 * The JVM method name is set to itemTile, separate from the Kotlin name ItemTile.
 */
@Composable
@JvmName("itemTile")
fun ItemTile(item: MenuItem, onToggleClosed: () -> Unit) {
    val ctx = LocalContext.current
    // Keyed on item.id so the cache lookup reruns only when the tile shows another item, not on
    // each recomposition.
    val cached = remember(item.id) { FileUtils.findCachedImage(ctx, item.id) }
    // Remembered without a key, so the logo file is checked once while the tile stays composed; a
    // missing or zero-length file gives null.
    val logoFile = remember {
        File(ctx.filesDir, "restaurant_logo.png").let { f ->
            if (f.exists() && f.length() > 0) f else null
        }
    }
    // Precedence is cached file, then imageUrl only if non-blank and starting with "http", then
    // the logo; a null cache with url "/img/a.png" falls through to the logo, and image is null if
    // that is absent too.
    val image: Any? = cached ?: (item.imageUrl?.takeIf { it.isNotBlank() && it.startsWith("http") } ?: logoFile)
    val isOpen = !item.isClosed

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = Color.White,
        shadowElevation = 1.dp,
        border = BorderStroke(1.dp, borderColor),
    ) {
        // Passes the open flag and the toggle callback to the other ItemTile overload and invokes
        // its result at once.
        ItemTile(
            image = image,
            item = item,
            available = isOpen,
            onClick = onToggleClosed,
        )()
    }
}

/** Menü ekranı ana içerik (kategori sekmeleri + ürünler). */
@Composable
fun MenuTab(
    state: SettingsUiState,
    onToggleItem: (MenuItem) -> Unit,
    onToggleCategory: (Category) -> Unit,
) {
    val allCats = state.categories
    // Roots have a null or blank parentId, sorted by order ascending, ties broken by id
    // descending.
    val rootCats = allCats
        .filter { it.parentId.isNullOrBlank() }
        .sortedWith(compareBy<Category> { it.order }.thenByDescending { it.id })

    // remember compares keys by equality, so the selection resets to the first root only when the
    // root list's contents change.
    val selectedRoot = remember(rootCats) { mutableStateOf(rootCats.firstOrNull()?.id) }
    var selectedRootId by selectedRoot

    val subCats = allCats
        .filter { it.parentId == selectedRootId }
        .sortedWith(compareBy<Category> { it.order }.thenByDescending { it.id })

    // Switching roots selects that root's first child, or null when it has none, rather than
    // "Tümü".
    val selectedSub = remember(selectedRootId, subCats) {
        mutableStateOf(subCats.firstOrNull()?.id)
    }
    var selectedSubId by selectedSub

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // indexOfFirst gives -1 when no root matches, so the index is raised to 0.
        val selectedIdx = rootCats.indexOfFirst { it.id == selectedRootId }
        ScrollableTabRow(
            selectedTabIndex = selectedIdx.coerceAtLeast(0),
            containerColor = Color.White,
            edgePadding = 0.dp,
            divider = {},
        ) {
            // The state holders, not their values, are passed, so the tabs can read and write both
            // selections.
            CategoryTabs(rootCats, selectedRoot, selectedSub)
        }

        // Alt kategoriler chip row
        if (subCats.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                FilterChip(
                    selected = selectedSubId == null,
                    onClick = { selectedSubId = null },
                    label = { Text("Tümü", style = MaterialTheme.typography.labelMedium) },
                )
                subCats.forEach { sub ->
                    FilterChip(
                        selected = sub.id == selectedSubId,
                        onClick = { selectedSubId = sub.id },
                        label = { Text(sub.name.ifBlank { "(không tên)" }, style = MaterialTheme.typography.labelMedium) },
                    )
                }
            }
        }

        // Opens or closes the chosen sub-category, or the root category while "Tümü" is chosen.
        allCats.firstOrNull { it.id == (selectedSubId ?: selectedRootId) }?.let { cat ->
            Row(modifier = Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(cat.name.ifBlank { "(không tên)" }, style = MaterialTheme.typography.labelMedium)
                // The category shows as open when not closed; the tap calls onToggleCategory.
                OverlayContent(!cat.isClosed) { onToggleCategory(cat) }()
            }
        }

        // Ürünler - kategoriye veya o kategorinin alt kategorilerine bağlı
        val childIds = subCats.map { it.id }.toSet()
        val items = remember(state.menuItems, selectedRootId, selectedSubId, subCats) {
            if (selectedRootId == null) emptyList()
            else {
                // Items without a resolved category are dropped. With a sub selected only exact
                // matches stay; with "Tümü", root R and children A, B, an item in A is kept but
                // one under a child of A is not.
                state.menuItems
                    .filter { mi ->
                        val c = mi.resolveSubCategoryId() ?: return@filter false
                        if (selectedSubId != null) c == selectedSubId
                        else c == selectedRootId || childIds.contains(c)
                    }
                    .sortedByDescending { it.id }
            }
        }
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) {
            // Hücre genişliği: iki yandan %22 boşluk düşüldükten sonra kalan genişliğin yarısı
            val horizontalInsetPct = 22
            // With maxWidth 1000.dp: inset = 1000 * 44 / 100 = 440.dp, usableWidth = 560 + 16 =
            // 576.dp, so each fixed-size column is 288.dp.
            val availableWidth = maxWidth
            val inset = availableWidth * (horizontalInsetPct * 2) / 100f
            val usableWidth = (availableWidth - inset) + 16.dp
            val columns = GridCells.FixedSize(usableWidth / 2)
            // Height is capped at 720.dp, so the grid scrolls inside that bound instead of growing
            // with the item count.
            LazyVerticalGrid(
                columns = columns,
                modifier = Modifier.fillMaxWidth().heightIn(max = 720.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Item ids serve as lazy keys, which must be unique within the grid.
                items(items, key = { it.id }) { item ->
                    ItemTile(item) { onToggleItem(item) }
                }
            }
        }
    }
}
