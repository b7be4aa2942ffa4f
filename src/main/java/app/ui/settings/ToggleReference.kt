/*
 * Acts as an (id, enabled) toggle handler, with kind choosing the target: 0 for menu items, 1 for
 * categories, 2 for toppings and 3 for option groups. Kinds 0 and 1 first rewrite the state
 * locally and then launch the matching refresh task in viewModelScope. Kinds 2 and 3 only launch
 * their task, and any other kind does nothing.
 */
package app.ui.settings

import androidx.lifecycle.viewModelScope
import com.alrorix.kiosk.offline.domain.MenuItem.Companion.copyWithClosed
import kotlinx.coroutines.launch

class ToggleReference(
    private val viewModel: SettingsViewModel,
    private val kind: Int,
) : (String, Boolean) -> Unit {
    override operator fun invoke(id: String, enabled: Boolean) {
        when (this.kind) {
            0 -> {
                val currentState = this.viewModel.state
                // Only entries with a matching id change, and closed is set to !enabled, so
                // enabled=true reopens the item; every other entry is kept as is.
                val newItems = currentState.menuItems.map { menuItem ->
                    if (menuItem.id == id) menuItem.copyWithClosed(!enabled) else menuItem
                }
                // setState runs before the launch, so the local change is in place before the task
                // starts.
                this.viewModel.setState(currentState.copy(menuItems = newItems))
                this.viewModel.viewModelScope.launch {
                    itemRefreshTask(viewModel, id, enabled)
                }
            }
            1 -> {
                val currentState = this.viewModel.state
                // This follows the same rule as kind 0, applied to categories through
                // withIsClosed.
                val newCategories = currentState.categories.map { category ->
                    if (category.id == id) category.withIsClosed(!enabled) else category
                }
                this.viewModel.setState(currentState.copy(categories = newCategories))
                this.viewModel.viewModelScope.launch {
                    categoryRefreshTask(viewModel, id, enabled)
                }
            }
            2 -> {
                // The state is not changed here, so any update for toppings must come from
                // toppingRefreshTask.
                this.viewModel.viewModelScope.launch {
                    toppingRefreshTask(viewModel, id, enabled)
                }
            }
            3 -> {
                this.viewModel.viewModelScope.launch {
                    optionRefreshTask(viewModel, id, enabled)
                }
            }
        }
    }
}
