package app.kiosk.ui

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.kiosk.AppContextHolder
import app.kiosk.loadMenuCache
import app.i18n.Language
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
            language = Language.JA
        )
    )

    /**
     * The value comes from Compose state, so composables that read it redraw when setState
     * replaces it.
     */
    val state: KioskUiState
        get() = _state.value

    init {
        // The menu loads before the language reset, and that reset copies the state again, so the
        // menu fields carry over.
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
            ensureDictionaryJob(this@KioskViewModel)
        }
    }

    /**
     * The whole state is replaced; callers build the new value with copy() on state.
     */
    fun setState(newState: KioskUiState) {
        _state.value = newState
    }

    fun loadMenu() {
        val cache = loadMenuCache(getApplication())

        // Main categories have no parent and are not closed, sorted by position.
        val mainCategories =
            cache.categories.filter { it.parentId.isNullOrBlank() && !it.isClosed }
                .sortedBy { it.position }

        val firstMain = mainCategories.firstOrNull()

        // Only the first main category's open subcategories are used; with no open main category
        // there is no selection.
        val subCategories =
            if (firstMain != null)
                cache.categories
                    .filter { it.parentId == firstMain.id && !it.isClosed }
                    .sortedBy { it.position }
            else emptyList()

        setState(
            state.copy(
                allCategories = cache.categories,
                menuAll = cache.menu,
                selectedMainCategoryId = firstMain?.id,
                selectedSubCategoryId = subCategories.firstOrNull()?.id,
                optionGroups = cache.optionGroups,
                options = cache.options,
                toppingGroups = cache.toppingGroups,
                toppings = cache.toppings
            )
        )
    }

    /**
     * 言語コードを SharedPreferences に保存し、UI状態の language を更新する。
     */
    fun setLanguage(lang: Language) {
        // The code is saved under the same "language" key that init resets to "ja" on every start.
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
}
