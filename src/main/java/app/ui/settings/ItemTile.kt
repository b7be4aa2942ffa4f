/*
 * Renders one menu item card: a 130dp image area with a photo or a grey placeholder, a small white
 * badge in each top corner, and the item's name and price below. The card is a class holding the
 * image model, item, availability flag and click callback, and it is itself a composable lambda,
 * so the card is drawn only when invoke runs inside a composition. When the item is not available,
 * a translucent black layer with a red label covers the image area. The availability flag and
 * onClick are both handed to the top-right badge's content.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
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
import com.alrorix.kiosk.offline.domain.MenuItem
import coil.compose.AsyncImage

class ItemTile(
    val image: Any?,
    val item: MenuItem,
    val available: Boolean,
    val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Shared by the photo and the placeholder so both take the full width and a 130dp height,
        // keeping tiles the same size with or without an image.
        val imgHeight = Modifier
            .fillMaxWidth()
            .height(130.dp)
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Children stack in declaration order, so the image comes first, then the corner
            // badges, and the unavailable layer is drawn last, on top of everything.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // A null image shows the placeholder. Any other value goes to Coil's AsyncImage as
                // its model, which is why the field is typed Any?.
                if (image != null) {
                    // Crop scales the picture to fill the whole 130dp box and cuts off the
                    // overflow, so pictures of any aspect ratio fill the same area.
                    AsyncImage(
                        model = image,
                        contentDescription = item.name,
                        modifier = imgHeight.clip(
                            RoundedCornerShape(
                                topStart = 10.dp,
                                topEnd = 10.dp
                            )
                        ),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // Khung placeholder (xám) khi không có ảnh, cùng kích thước
                    Box(
                        modifier = imgHeight
                            .background(Color(0xFFF3F4F6))
                            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)),
                        contentAlignment = Alignment.Center
                    ) { Text("📷", color = Color(0xFFD1D5DB), fontSize = 28.sp) }
                }
                // Ô nhỏ ở góc trên-trái
                Surface(
                    modifier = Modifier.align(Alignment.TopStart).padding(6.dp).size(28.dp),
                    shape = RoundedCornerShape(6.dp),
                    color = Color.White,
                    shadowElevation = 1.dp,
                    border = null,
                    content = { MenuTabIconComposable() }
                )
                // Ô trạng thái ở góc trên-phải
                Surface(modifier = Modifier.align(Alignment.TopEnd).padding(6.dp),
                    shape = RoundedCornerShape(20.dp),
                    color = Color.White,
                    shadowElevation = 1.dp,
                    content = OverlayContent(available, onClick))
                // Phủ xám khi hết hàng
                if (!available) {
                    // matchParentSize sizes this layer to the Box after the image has set its
                    // size, so it covers exactly the image area.
                    Box(
                        modifier = Modifier.matchParentSize()
                            .background(Color.Black.copy(alpha = 0.35f))
                            .clip(RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)),
                        contentAlignment = Alignment.Center
                    ) {
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = Color(0xFFEF4444),
                            content = { SettingsComposables.lambdaMenuSoldOut.invoke(currentComposer, 0) }
                        )
                    }
                }
            }
            // Tên + giá
            Column(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){
                // A name that is empty or only whitespace, such as "  ", is shown as the fallback
                // label instead of an invisible line.
                val name = if (item.name.isBlank()) "(không tên)" else item.name
                // maxLines = 1 keeps long names from adding lines, so every tile keeps the same
                // height.
                Text(name, color = Color(0xFF111827), fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                Spacer(Modifier.height(2.dp))
                // The price is printed through its default string form with the yen sign appended,
                // so a price of 500 shows as "500円", with no digit grouping.
                Text("${item.price}円", color = AccentColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
