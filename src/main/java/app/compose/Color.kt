@file:JvmName("Color")

package app.compose

import androidx.compose.ui.graphics.Color

@JvmField
val Companion: ColorCompanion = ColorCompanion

object ColorCompanion {
    @JvmName("getWhite_0d7_KjU")
    fun white(): Color = Color.White
}
