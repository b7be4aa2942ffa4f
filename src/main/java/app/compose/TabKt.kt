@file:JvmName("TabKt")

package app.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
@JvmName("Tab_wqdebIU")
fun Tab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: @Composable (() -> Any?)? = null,
    icon: @Composable (() -> Any?)? = null,
    selectedContentColor: Color = LocalContentColor.current,
    unselectedContentColor: Color = selectedContentColor,
    interactionSource: MutableInteractionSource? = null,
) = androidx.compose.material3.Tab(
    selected, onClick, modifier, enabled, text?.let { { it() } }, icon?.let { { it() } }, selectedContentColor, unselectedContentColor,
    interactionSource,
)
