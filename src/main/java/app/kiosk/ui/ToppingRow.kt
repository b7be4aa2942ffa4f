/*
 * Draws one topping line with a thumbnail, the name, a sold-out badge when needed, a quantity
 * stepper and the price. The caller owns the state: the row only displays quantity and soldOut and
 * reports taps through onIncrement and onDecrement, so the caller must change quantity for the
 * number shown to change.
 */
package app.kiosk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alrorix.kiosk.offline.domain.Topping
import java.io.File

@Composable
fun ToppingRow(
    topping: Topping,
    quantity: Int,
    soldOut: Boolean,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    imageFile: File? = null
) {
    Row(
        modifier = Modifier.padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(8.dp)).background(defaultBgColor),
            contentAlignment = Alignment.Center
        ) {
            // A local file takes precedence over the topping's image URL
            val img = imageFile ?: topping.imageUrl
            // When soldOut is true the placeholder is shown even if an image exists, so sold-out
            // toppings never load an image.
            if (img != null && !soldOut) {
                AsyncImage(model = img, contentDescription = topping.name, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else Text("📷", fontSize = 16.sp, color = Color(0xFFD1D5DB))
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives this column all width left after the 48dp thumbnail, the spacer and the
        // price text, which pushes the price to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The name also takes weight inside its own row, so the sold-out badge stays at
                // the right end.
                Text(topping.name, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = if (soldOut) AppColors.colorWarning else AppColors.colorSuccess, modifier = Modifier.weight(1f))
                if (soldOut) badge("売り切れ", Color(0xFFFCA5A5), Color.White)
            }
            Spacer(Modifier.height(4.dp))
            // Sold-out toppings get no stepper, so neither callback can fire from this row for
            // them.
            if (!soldOut) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The third argument is quantity > 0, which is false at zero, while the plus
                    // control always gets true; this row sets no upper limit.
                    qtyCircleSmall("−", onDecrement, quantity > 0)
                    Text("$quantity", fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 8.dp))
                    qtyCircleSmall("+", onIncrement, true)
                }
            }
        }
        // The price appears in both states, but only the available branch makes it bold and uses
        // colorPrimary.
        if (!soldOut) Text("${topping.price}円", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = AppColors.colorPrimary)
        else Text("${topping.price}円", fontSize = 15.sp, color = AppColors.colorWarning)
    }
}
