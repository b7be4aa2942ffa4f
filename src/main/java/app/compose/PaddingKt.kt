@file:JvmName("PaddingKt")

package app.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@JvmName("padding_VpY3zN4")
fun padding(modifier: Modifier, horizontal: Dp, vertical: Dp): Modifier = modifier.padding(horizontal, vertical)

@JvmName("padding_3ABfNKs")
fun padding(modifier: Modifier, all: Dp): Modifier = modifier.padding(all)
