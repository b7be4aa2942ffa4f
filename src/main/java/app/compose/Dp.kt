@file:JvmName("Dp")

package app.compose

import androidx.compose.ui.unit.Dp

/** A Dp as the compiled classes pass it: its value in dp. */
@JvmName("constructor_impl")
fun dp(value: Float): Dp = Dp(value)
