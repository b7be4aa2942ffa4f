@file:JvmName("RoundedCornerShapeKt")

package app.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

@JvmName("RoundedCornerShape_0680j_4")
fun roundedCornerShape(size: Dp): RoundedCornerShape = RoundedCornerShape(size)
