package app.ui.pin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.i18n.Language
import printer.PaperSize

/** The label text of a menu entry, a chip or a tab: kind 1 a language, 3 a paper size, 4 a name. */
class LanguageLabelContent(private val value: Any, private val kind: Int) : (Composer, Int) -> Unit {
    private val content: @Composable () -> Unit = {
        when (kind) {
            1 -> (value as Language).let { Text("${it.icon}  ${it.subtitle}") }
            3 -> Text((value as PaperSize).name)
            else -> Text(value as String)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
