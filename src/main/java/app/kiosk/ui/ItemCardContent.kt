/*
 * Draws one menu item as a card, with an image area on top and a text column below holding the
 * name, an optional description and the price. The class is itself a composable function value. A
 * caller builds it with the item, language, availability flag and click callback, then passes it
 * wherever content is expected. The availability flag decides what sits over the image:
 * unavailable items get a dark veil and a centred sold-out label, and available items get a round
 * add button, which is the only place onClick is wired.
 */
package app.kiosk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import coil.compose.AsyncImage
import com.alrorix.kiosk.offline.domain.MenuItem

/**
 * image is handed straight to AsyncImage, and null selects the grey placeholder box instead.
 */
class ItemCardContent(
        val image: Any?,
        val item: MenuItem,
        val language: Language,
        val unavailable: Boolean,
        val onClick: () -> Unit,
    ) : @Composable () -> Unit
{
    @Composable
    override fun invoke() {
        // Filling the parent's height gives the weighted spacer in the lower column room to take
        // up.
        Column(
            modifier = Modifier.fillMaxHeight()
        ) {
            // Children of this Box draw in order, so the veil, label or add button composed later
            // sit on top of the image.
            Box {
                if (image != null) {
                    // Aspect ratio is width over height, so a 130 dp wide card gets a 100 dp tall
                    // image, cropped to fill and rounded only at the top corners.
                    AsyncImage(
                        image,
                        item.localizedName(language),
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.3f)
                            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 0.dp, bottomEnd = 0.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
                else {
                    // The placeholder repeats the image's width, ratio and clip so cards with and
                    // without an image line up.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.3f)
                            .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 0.dp, bottomEnd = 0.dp))
                            .background(Color(0xFFF3F4F6)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "\uD83D\uDCF7",
                            fontSize = 32.sp,
                            color = Color(0xFFD1D5DB)
                        )
                    }
                }

                // Unavailable
                if (unavailable) {
                    // matchParentSize gives the veil the image area's size without letting it
                    // change how the Box measures itself.
                    Box(
                        modifier = Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.45f))
                    )

                    Surface(
                        modifier = Modifier.align(Alignment.Center).padding(8.dp),
                        shape = RoundedCornerShape(6.dp),
                        color = AppColors.accent.copy(alpha = 0.95f),
                        content = { SoldOutLabel(language).invoke(currentComposer, 0) }
                    )
                }
                else {
                    // Pinned to the bottom-right corner; when unavailable is true this button is
                    // not composed, so onClick cannot fire.
                    Surface(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(10.dp)
                            .size(36.dp)
                            .clickable(onClick = onClick),
                        shape = CircleShape,
                        color = AppColors.accent,
                        shadowElevation = 4.dp,
                        content = {
                            Icon(Icons.Filled.Add, contentDescription = null)
                        }
                    )
                }
            }
            Column(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp).fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                val name = item.localizedName(language)
                // A blank localized name falls back to item.name, so an empty or all-space
                // translation shows the base name.
                val displayName = if (name.isBlank()) {
                    item.name
                }
                else name
                Text(
                    text = displayName,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp,
                    lineHeight = 17.sp,
                    color = AppColors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

                val description = item.localizedDescription(language)
                // A missing or blank description leaves its line out entirely, and the spacer
                // below takes the freed space.
                if (description != null && !description.isBlank()) {
                    Text(
                        text = description,
                        fontSize = 11.sp,
                        lineHeight = 14.sp,
                        color = AppColors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }

                // Fill remaining space so price always sits at the bottom
                Spacer(
                    Modifier.weight(1f)
                )

                // The price is shown in its plain string form followed by a fixed suffix
                // character, so price 500 gives the digits 500 plus that suffix.
                val priceText = "${item.price}\u5186"
                Text(
                    text = priceText,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    color = AppColors.accent
                )
            }
        }
    }
}
