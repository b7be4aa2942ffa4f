/*
 * Keeps the kiosk's whole UI state as one immutable KioskUiState snapshot inside Compose mutable
 * state, so composables reading state recompose whenever setState swaps in a new copy.
 * Construction loads the cached menu and picks default categories, then forces Japanese into both
 * preferences and state, and finally starts initViewModelJob. Most actions are delegated to
 * handler objects built fresh on each call with this ViewModel. placeOrder hands viewModelScope to
 * PlaceOrderJob, so the background work it launches is cancelled along with the ViewModel.
 */
package app.kiosk.ui

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.kiosk.AppContextHolder
import app.kiosk.MenuCacheStore.loadMenuCache
import app.kiosk.glue.CallbackBinder
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.MenuItem
import com.alrorix.kiosk.offline.domain.SelectedOption
import com.alrorix.kiosk.offline.domain.SelectedTopping
import kotlinx.coroutines.launch

class KioskViewModel(app: Application) : AndroidViewModel(app) {

    private val _state = mutableStateOf(
        KioskUiState(
            view = KioskScreen.WELCOME,
            allCategories = emptyList(),
            menuAll = emptyList(),
            cart = emptyList(),
            confirming = false,
            toppings = emptyList(),
            language = Language.JA,
            selectedMainCategoryId = null,
            selectedSubCategoryId = null,
            placedOrder = null,
            statusMessage = null,
            itemDetailFor = null,
            options = emptyList(),
            toppingGroups = emptyList(),
            adSlides = emptyList(),
        )
    )

    /**
     * The JvmName renames the generated setter, which would otherwise compile to
     * setState(KioskUiState) and clash with the setState function below; both paths write the same
     * backing state.
     */
    @set:JvmName("assignState")
    var state: KioskUiState
        get() = _state.value
        set(value) = setState(value)

    init {
        // The menu loads first, and the language update below copies the state that loadMenu
        // produced, so the menu and category selections it set are kept.
        loadMenu()

        // 起動時に常に日本語へ固定
        AppContextHolder.appCtx.getSharedPreferences(
            "kiosk_config",
            Context.MODE_PRIVATE
        ).edit()
            .putString("language", "ja")
            .apply()
        setState(state.copy(language = Language.JA))

        viewModelScope.launch {
            initViewModelJob(this@KioskViewModel)
        }
    }

    fun setState(newState: KioskUiState) {
        _state.value = newState
    }

    fun loadMenu() {
        val cache = loadMenuCache(getApplication())

        // Top-level categories are the open ones whose parentId is null or blank, sorted by order.
        // For example, open roots B (order 1) and A (order 2) plus a closed root give [B, A], so B
        // is selected.
        val mainCategories =
            cache.categories.filter { it.parentId.isNullOrBlank() && !it.isClosed }
                .sortedBy { it.order }

        val firstMain = mainCategories.firstOrNull()

        // Subcategories must match the first top-level id exactly and must also be open. With no
        // top-level category, or one with no open children, the matching selection stays null.
        val subCategories =
            if (firstMain != null)
                cache.categories
                    .filter { it.parentId == firstMain.id && !it.isClosed }
                    .sortedBy { it.order }
            else emptyList()

        setState(
            state.copy(
                allCategories = cache.categories,
                menuAll = cache.menu,
                selectedMainCategoryId = firstMain?.id,
                selectedSubCategoryId = subCategories.firstOrNull()?.id,
                options = cache.options,
                toppingGroups = cache.toppingGroups,
                toppings = cache.toppings,
                adSlides = cache.adSlides,
            )
        )
    }

    /**
     * 言語コードを SharedPreferences に保存し、UI状態の language を更新する。
     */
    fun setLanguage(lang: Language) {
        // The code is written with apply, which commits in the background, while the state update
        // below takes effect at once.
        val code = lang.code
        AppContextHolder.appCtx.getSharedPreferences(
            "kiosk_config",
            Context.MODE_PRIVATE
        ).edit()
            .putString("language", code)
            .apply()

        setState(
            state.copy(language = lang)
        )
    }

    fun goToOrder() = ActionHandler(this, 0)()

    fun goToWelcome() = ActionHandler(this, 1)()

    fun onItemClick(item: MenuItem) = ClickAction(2, this, item)()

    fun closeItemDetail() = setState(state.copy(itemDetailFor = null))

    fun addToCart(item: MenuItem, qty: Int, options: List<SelectedOption>, toppings: List<SelectedTopping>) =
        AddToCartAction(this, item)(qty, options, toppings)

    fun increment(id: String?) {
        CallbackBinder(2, this)(id)
    }

    fun decrement(id: String?) {
        CallbackBinder(3, this)(id)
    }

    fun removeFromCart(id: String?) {
        CallbackBinder(4, this)(id)
    }

    fun selectMainCategory(id: String) {
        CallbackBinder(5, this)(id)
    }

    fun selectSubCategory(id: String?) {
        CallbackBinder(6, this)(id)
    }

    fun checkout(method: CounterKind) = PlaceOrderCallback(mutableStateOf(true), this)(method)

    suspend fun placeOrder(app: Application) = PlaceOrderJob(this, app)(viewModelScope)
}
