/*
 * Shows an error row with a red warning glyph followed by the current message from a shared
 * mutable state. Both texts use the same red, are vertically centered and sit inside padding.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable private fun ItemPriceConfigBlock(errorMessage: MutableState<String?>) {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "⚠",
            color = Color(0xFFB91C1C),
            fontSize = 16.sp
        )
        Spacer(Modifier.width(8.dp))
        // Reading errorMessage.value during composition makes the row recompose when the message
        // changes. The !! means this block may only be composed while the value is non-null.
        Text(
            errorMessage.value!!,
            color = Color(0xFFB91C1C),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
