/*
 * Shows the title row of an item detail: the item's name in the chosen language, large and bold in
 * the primary color, with a close icon button at the end that calls onClick. An instance is itself
 * a function of a composer and changed flags, and invoke runs the stored content lambda with the
 * caller's composer. IconSlots builds the close icon's content lambda once, so every title row
 * reuses that same lambda.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import com.alrorix.kiosk.offline.domain.MenuItem

class ItemDetailTitleRow(
    private val item: MenuItem,
    private val language: Language,
    private val onClick: () -> Unit,
) : (Composer, Int) -> Unit {

    /**
     * If the localized name is blank, for example when there is no translation, the item's base
     * name is shown instead. The name takes the leftover width through weight(1f), which keeps the
     * close button at the right edge.
     */
    private val content: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(24.dp, 18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            content = {
                val name = item.localizedName(language)
                val displayName = if (name.isBlank()) item.name else name
                Text(
                    text = displayName,
                    modifier = Modifier.weight(1.0f),
                    color = AppColors.colorPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
                IconButton(
                    onClick = onClick,
                    content = IconSlots.iconContent,
                )
            }
        )
    }

    // Runs the composable content with the caller's composer
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}

/** Cached icons for the item detail's buttons. */
object IconSlots {
    val iconContent: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Close") }
}
