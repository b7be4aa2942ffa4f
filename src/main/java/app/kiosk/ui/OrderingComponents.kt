/*
 * Builds the kiosk ordering screen in Jetpack Compose: a left sidebar with a language picker and
 * category list, a search field above a three-column grid of menu item cards, and a bottom bar
 * that summarizes the cart. orderingScreen reads everything from KioskViewModel.state and derives
 * three things from it: the top-level categories, the children of the selected category, and the
 * item list narrowed by the search text. User actions go back to the view model through callbacks,
 * namely selectMainCategory, selectSubCategory, setLanguage and onItemClick. The search text is
 * plain remembered state inside the screen rather than view-model state, so it starts empty again
 * whenever the screen re-enters composition.
 */
package app.kiosk.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.kiosk.sorting.ItemComparator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable
import app.menu.FileUtils
import com.alrorix.kiosk.offline.domain.Category
import com.alrorix.kiosk.offline.domain.MenuItem
import java.io.File

/**
 * Holds no state of its own. The text shown is whatever the caller passes as query, so typed
 * characters only appear if onQueryChange writes them back, as orderingScreen does with its
 * searchQuery state.
 */
@Composable
@JvmName("searchBar")
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = Color.White,
        border = BorderStroke(1.dp, AppColors.colorError)
    ) {
        SearchBarContent(query, placeholder, onQueryChange)()
    }
}

/**
 * When selected, the fill switches to the primary color, the text turns white and the border is
 * dropped. When not selected, the button is white with a 1dp border. The whole full-width surface
 * is the tap target.
 */
@Composable
fun MainCategoryButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val color = if (selected) AppColors.colorPrimary else Color.White
    val textColor = if (selected) Color.White else AppColors.colorSuccess
    val border = if (selected) null else BorderStroke(1.dp, AppColors.colorError)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(10.dp),
        color = color,
        border = border
    ) {
        CategoryButtonLabel(label = label, textColor = textColor.value.toLong(), expanded = selected)(currentComposer, 0)
    }
}

/**
 * The 8dp start padding indents sub-category buttons so they read as nested under the main
 * buttons. Selection is shown by the accent fill and a thicker 1.5dp primary-colored border
 * instead of a 1dp one.
 */
@Composable
fun SubCategoryButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    val background = if (selected) AppColors.colorAccent else AppColors.colorSurface
    val border = if (selected) AppColors.colorPrimary else AppColors.colorError
    val borderStroke = BorderStroke(if (selected) 1.5.dp else 1.dp, border)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(10.dp),
        color = background,
        border = borderStroke
    ) {
        SubCategoryLabel(label, selected).invoke(currentComposer, 0)
    }
}
@Composable
@JvmName("itemCard")
fun ItemCard(
    item: MenuItem,
    language: Language,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on item.id, so the stored-image lookup runs again only when this card is composed for
    // a different item, not on every recomposition.
    val imageFile = remember(item.id) { FileUtils.menuImageFile(context, item.id) }
    // Remembered without a key, so it is checked once per card. A logo file that is missing or has
    // zero length yields null and is never used as a fallback.
    val logoFile = remember {
        File(context.filesDir, "restaurant_logo.png").takeIf { it.exists() && it.length() > 0L }
    }
    val remoteUrl = item.imageUrl?.takeIf { it.isNotBlank() && it.startsWith("http") }
    // Prefer the stored image, then a remote URL, then the restaurant logo
    val image: Any? = imageFile ?: remoteUrl ?: logoFile
    // For a closed item, enabled = !isClosed stops the surface from taking taps. The same flag
    // reaches the content as unavailable. If none of the three image sources exist, image is null.
    val isClosed = item.isClosed
    androidx.compose.material3.Surface(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .clickable(enabled = !isClosed, onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        shadowElevation = 1.dp,
        border = BorderStroke(1.dp, AppColors.colorError)
    ) {
        ItemCardContent(
            image = image,
            item = item,
            language = language,
            unavailable = isClosed,
            onClick = onClick
        )()
    }
}

/**
 * The expanded flag lives only in this composable. Tapping the surface sets it to true, and a
 * dismiss request from the menu sets it back to false. The DropdownMenu is placed in the same Box
 * so it opens at the surface's top-start corner.
 */
@Composable
fun LanguageDropdown(
    language: Language,
    onLanguageSelected: (Language) -> Unit
) {
    val expanded = remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded.value = true },
            shape = RoundedCornerShape(10.dp),
            color = Color.White,
            border = BorderStroke(1.dp, AppColors.colorError)
        ) {
            LanguageDropdownContent(language, expanded)()
        }

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // The cast changes only the static type. The content receives the very same state
            // object that drives expanded above.
            @Suppress("UNCHECKED_CAST")
            OptionMenuContent(onLanguageSelected, expanded as MutableState<Any?>)(this, currentComposer, 0)
        }
    }
}

/**
 * itemCount and total arrive already computed from the cart by orderingScreen. The 6dp shadow
 * separates this full-width bar from the grid scrolling above it.
 */
@Composable
fun BottomSummary(language: Language, itemCount: Int, total: Long, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = Color.White,
        shadowElevation = 6.dp
    ) {
        BottomSummaryContent(itemCount, total, language, onClick)
    }
}

/**
 * Lays out the language dropdown first, then the scrollable category list, with 8dp gaps between
 * them. The caller's modifier sets the width and height, and the white background and 12dp padding
 * are added on top of it.
 */
@Composable
fun Sidebar(
    language: Language,
    categories: List<Category>,
    selectedCategory: String,
    subCategories: List<Category>,
    selectedSubCategory: String,
    onCategoryClick: (String) -> Unit,
    onSubCategoryClick: (String) -> Unit,
    onLanguageSelected: (Language) -> Unit,
    extraAction: () -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier
            .background(Color.White)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        LanguageDropdown(language, onLanguageSelected)

        Spacer(Modifier.height(4.dp))

        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            CategoryListContent(
                categories = categories,
                selectedCategory = selectedCategory,
                items = subCategories,
                language = language,
                onCategoryClick = onCategoryClick,
                searchQuery = selectedSubCategory,
                onItemClick = onSubCategoryClick
            )(this)
        }
    }
}

@Composable
fun orderingScreen(
    viewModel: KioskViewModel,
    onSecretTap: () -> Unit,
    onOpenCart: () -> Unit
) {
    val state = viewModel.state
    val searchQuery = remember { mutableStateOf("") }
    val language = state.language
    val searchPlaceholder = StringTable.getString(language, StringKey.SEARCH_PLACEHOLDER)

    // A category counts as top-level when parentId is null or blank; for example, parentId "" puts
    // it here. Closed categories are dropped before sorting.
    val mainCategories = state.allCategories.filter { it.parentId.isNullOrBlank() && !it.isClosed }.sortedWith(ItemComparator(1))
    // Only open categories whose parentId equals the currently selected main category id are
    // listed as sub-categories.
    val subCategories = state.allCategories.filter { it.parentId == state.selectedMainCategoryId && !it.isClosed }.sortedWith(ItemComparator(2))
    // The search filter below only narrows this list further and never adds items back.
    val filteredByCat = state.filteredMenuItems
    val filteredByCatList = filteredByCat

    // Recomputed only when the item list, query or language changes. A blank or all-whitespace query
    // shows every item in the category. Otherwise an item matches if its localized name or its
    // base name contains the query, ignoring case.
    val filteredItems = androidx.compose.runtime.remember(filteredByCatList, searchQuery.value, language) {
        if (searchQuery.value.isBlank()) {
            filteredByCatList
        } else {
            // Matching either name lets a query typed in one language still find an item shown in
            // another. For example, "cof" matches an item whose base name is "Coffee" even if its
            // localized name differs.
            filteredByCatList.filter { item ->
                item.localizedName(language).contains(searchQuery.value, ignoreCase = true) ||
                item.name.contains(searchQuery.value, ignoreCase = true)
            }
        }
    }

    // Counts units rather than cart lines: two lines with quantities 2 and 3 give 5. total
    // likewise adds each line's totalPrice as a Long.
    val itemCount = state.cart.sumOf { it.quantity }
    val total = state.cart.sumOf { it.totalPrice }

    // The Row below takes weight 1f, so BottomSummary keeps its natural height pinned at the
    // bottom and the Row gets all the remaining height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFAFAFA)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The sidebar has a fixed 260dp width, and the item column beside it takes whatever
            // width remains.
            Sidebar(
                language = language,
                categories = mainCategories,
                selectedCategory = state.selectedMainCategoryId.orEmpty(),
                subCategories = subCategories,
                selectedSubCategory = state.selectedSubCategoryId.orEmpty(),
                onCategoryClick = { viewModel.selectMainCategory(it) },
                onSubCategoryClick = { viewModel.selectSubCategory(it) },
                onLanguageSelected = { viewModel.setLanguage(it) },
                extraAction = onSecretTap,
                modifier = Modifier.width(260.dp).fillMaxHeight()
            )

            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.TopStart) {
                    SearchBar(
                        query = searchQuery.value,
                        onQueryChange = { searchQuery.value = it },
                        placeholder = searchPlaceholder
                    )
                }

                // Weight 1f gives the grid the height left after the search bar, so the grid
                // scrolls inside that space instead of pushing the bottom bar off screen.
                BoxWithConstraints(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
                    OrderingGridLambda(items = filteredItems, language = language, viewModel = viewModel)
                }
            }
        }

        BottomSummary(
            language = language,
            itemCount = itemCount,
            total = total,
            onClick = onOpenCart
        )
    }
}

/**
 * Always uses exactly three columns whatever the available width, so cards become narrower or
 * wider with the screen. Rows and columns are spaced 8dp apart.
 */
@Composable
private fun OrderingGridLambda(
    items: List<MenuItem>,
    language: Language,
    viewModel: KioskViewModel
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(vertical = 8.dp)
    ) {
        // Keying by id keeps each card's remembered values tied to its item as search or category
        // changes reorder the list. Compose requires these keys to be unique, so two items with
        // the same id in one list would fail at runtime.
        items(items, key = { it.id }) { item ->
            ItemCard(item = item, language = language, onClick = { viewModel.onItemClick(item) })
        }
    }
}
