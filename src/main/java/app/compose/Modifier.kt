@file:JvmName("Modifier")

package app.compose

import androidx.compose.ui.Modifier

@JvmField
val Companion_2: Modifier = Modifier
