/*
 * Shows a read-only outlined text field as the anchor of an exposed dropdown, with a menu of
 * paired Bluetooth printers beneath it. The caller owns the expanded state: the menu opens from
 * its value, and dismissing the menu sets it to false. Choosing an item hands the value to
 * onSelect.
 */
package app.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
class BluetoothDropdownBox(
    val text: String,
    val expanded: MutableState<Boolean>,
    val options: List<*>,
    val onSelect: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        OutlinedTextField(
            value = this.text,
            onValueChange = {},
            modifier = with(scope) { Modifier.fillMaxWidth().menuAnchor() },
            readOnly = true,
            label = { SettingsScreenComposables.lambdaSettingsTab.invoke(currentComposer, 0) },
            trailingIcon = { SettingsScreenComposables.lambdaSettingsMenu.invoke(currentComposer, 0) },
        )
        scope.ExposedDropdownMenu(
            expanded = this.expanded.value,
            onDismissRequest = { this.expanded.value = false },
            content = {
                BluetoothDropdownMenuContent(
                    options = options,
                    onItemSelected = onSelect,
                    expanded = expanded,
                    variant = 0,
                ).invoke(this)
            },
        )
    }
}
