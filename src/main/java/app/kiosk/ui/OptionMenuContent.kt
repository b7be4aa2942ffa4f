/*
 * Supplies the entries for two option pickers from one class: a dropdown with every language and a
 * flow row of filter chips with every paper size. The public constructors set kind to 0 or 1 and
 * store either a language callback or a target state in holder. invoke chooses the content by kind
 * and casts the receiver to ColumnScope or FlowRowScope, so each instance must be used in the
 * matching scope. Every click is handled by a ClickHandler built from the selection state and a
 * mode number.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.i18n.Language
import app.ui.pin.LanguageLabelContent
import printer.PaperSize

@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
class OptionMenuContent private constructor(
    private val kind: Int,
    private val holder: Any,
    private val selection: MutableState<Any?>,
) : (Any, Composer, Int) -> Unit {

    /**
     * Language picker: holder is the callback that receives each chosen language.
     */
    constructor(onSelect: (Language) -> Unit, selection: MutableState<Any?>) : this(0, onSelect, selection)

    /**
     * Paper-size picker: selection comes first here, and target is what gets stored as holder.
     */
    constructor(selection: MutableState<Any?>, target: MutableState<Any?>) : this(1, target, selection)

    // One dropdown entry per language
    @Suppress("UNCHECKED_CAST")
    private val languageItems: @Composable ColumnScope.() -> Unit = {
        for (language in Language.values()) {
            val onSelect = holder as (Language) -> Unit
            // Keying remember on the callback and the language keeps one handler per entry across
            // recompositions.
            val onClick = remember(onSelect, language) { ClickHandler(onSelect, language, selection, 0) as () -> Unit }
            DropdownMenuItem(
                text = { LanguageLabelContent(language, 1)(currentComposer, 0) },
                onClick = onClick,
            )
        }
    }

    // One filter chip per paper size, the current one selected
    @Suppress("UNCHECKED_CAST")
    private val paperSizeChips: @Composable FlowRowScope.() -> Unit = {
        for (paperSize in PaperSize.values()) {
            // A chip shows as selected when the shared selection state equals its paper size.
            val selected = selection.value == paperSize
            val target = holder as MutableState<Any?>
            val onClick = remember(selection, paperSize, target) {
                ClickHandler(paperSize, selection, target, 4) as () -> Unit
            }
            FilterChip(
                selected = selected,
                onClick = onClick,
                label = { LanguageLabelContent(paperSize, 3)(currentComposer, 0) },
            )
        }
    }

    // Runs the composable content with the caller's composer
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(receiver: Any, composer: Composer, changed: Int) {
        when (kind) {
            // Any kind other than 0 falls through to the paper-size chips.
            0 -> (languageItems as (ColumnScope, Composer, Int) -> Unit)(receiver as ColumnScope, composer, changed)
            else -> (paperSizeChips as (FlowRowScope, Composer, Int) -> Unit)(receiver as FlowRowScope, composer, changed)
        }
    }
}
