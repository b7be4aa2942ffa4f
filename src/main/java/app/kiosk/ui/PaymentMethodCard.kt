/*
 * Draws a payment option as an icon tile with its label centered underneath, and a round marker in
 * the top-right corner when selected is true. The outer Box stacks its children, so the marker is
 * drawn on top of the column rather than beside it. The card only shows the state it is given: it
 * takes no click callback and keeps no state of its own.
 */
package app.kiosk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun PaymentMethodCard(label: String, selected: Boolean) {
    // The padding is on the outer Box, so both the column and the selection marker sit 20dp inside
    // its edges.
    Box(
        Modifier
            .padding(20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFF3F4F6)),
                contentAlignment = Alignment.Center
            ) {
                // contentDescription is null, which leaves the label text as the card's only
                // accessible description.
                Icon(
                    Icons.Default.CreditCard,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = AppColors.colorWarning
                )
            }
            Spacer(Modifier.height(12.dp))
            Text(label, color = AppColors.colorSuccess, fontWeight = FontWeight.Medium)
        }
        // Selection marker in the top-right corner
        if (selected) {
            // align(Alignment.TopEnd) overrides the Box's TopStart content alignment for this
            // child only.
            Surface(
                modifier = Modifier.size(28.dp).align(Alignment.TopEnd),
                shape = CircleShape,
                color = AppColors.colorPrimary
            ) { Box(contentAlignment = Alignment.Center) { } }
        }
    }
}
