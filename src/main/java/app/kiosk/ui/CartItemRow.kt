/*
 * Draws one cart line as a row: a thumbnail or placeholder, a text column with the item name, its
 * chosen options and toppings with their price additions and the line price, then minus and plus
 * buttons around the count and a remove button. The row keeps no state of its own. Each button
 * passes the whole CartItem back through its callback, so the caller owns every cart change and
 * recomposes the row with the updated item.
 */
package app.kiosk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.alrorix.kiosk.offline.domain.CartItem
import java.io.File

@Composable
fun CartItemRow(
    item: CartItem,
    imageFile: File?,
    onIncrement: (CartItem) -> Unit,
    onDecrement: (CartItem) -> Unit,
    onRemove: (CartItem) -> Unit
) {

    Row(
        modifier = Modifier.padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // With no local image file, a placeholder box of the same 56dp size and corner radius is
        // drawn instead, so the text columns line up across rows either way.
        if (imageFile != null) {
            // Coil loads the file asynchronously, and the null contentDescription marks the image
            // as decorative for accessibility services.
            AsyncImage(
                model = imageFile,
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF3F4F6)),
                contentAlignment = Alignment.Center
            ) {
                Text("📷", color = Color(0xFFD1D5DB), fontSize = 20.sp)
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // Weight 1 gives this column the width left after the fixed-size image and controls, which
        // pushes the quantity buttons to the row's end.
        Column(modifier = Modifier.weight(1f)) {

            Text(item.name, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)

            // Options with a blank name are skipped, and only a non-zero priceDelta adds a suffix:
            // priceDelta 100 gives "└ name (+100円)", while 0 gives just "└ name".
            item.selectedOptions.forEach { option ->
                if (option.name.isNotBlank()) {
                    val delta =
                        if (option.priceDelta != 0L)
                            " (+${option.priceDelta}円)"
                        else ""
                    Text(
                        "└ ${option.name}$delta",
                        color = Color(0xFF6B7280),
                        fontSize = 13.sp
                    )
                }
            }

            item.selectedToppings.forEach { t ->
                if (t.name.isNotBlank()) {
                    val q = t.quantity
                    val price = t.price
                    // The amount shown is the topping's line total, quantity times unit price:
                    // quantity 2 at price 50 gives "+ name ×2 (+100円)", and a price of 0 or less
                    // drops the suffix.
                    val delta = if (price > 0)
                        " (+${q * price}円)"
                    else ""
                    Text(
                        "+ ${t.name} ×${q}$delta",
                        color = Color(0xFF6B7280),
                        fontSize = 13.sp
                    )
                }
            }

            Text(
                "${item.totalPrice}円",
                color = AppColors.price,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }

        // The row itself does no bounds check on the quantity; both buttons pass the item
        // unchanged to their handler.
        QtyCircle("−") { onDecrement(item) }

        Text(
            "${item.quantity}",
            modifier = Modifier.padding(horizontal = 12.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )

        QtyCircle("+") { onIncrement(item) }

        Spacer(modifier = Modifier.width(8.dp))

        IconButton(onClick = { onRemove(item) }) {
            DeleteIconLambdaHolder.deleteIconLambda.invoke(currentComposer, 0)
        }
    }
}
