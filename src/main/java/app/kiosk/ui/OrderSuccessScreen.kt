/*
 * Shows an order confirmation card centered on a full-screen background. A countdown state
 * starting at 30 is created once and given to two places, so both read the same value.
 * AutoDismissTimer gets it in a LaunchedEffect keyed on Unit, and OrderSuccessContent gets it as
 * countdown. Both also receive onDone.
 */
package app.kiosk.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import com.alrorix.kiosk.offline.domain.CartItem
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.i18n.Language

@Composable
fun OrderSuccessScreen(
    language: Language,
    kfDisplay: String,
    orderCode: String,
    items: List<CartItem>,
    amount: Long,
    onDone: () -> Unit
) {
    // The remember call keeps the counter across recompositions, so it is not reset to 30 on each
    // redraw.
    val timer = remember { mutableIntStateOf(30) }
    LaunchedEffect(Unit) { AutoDismissTimer(onDone, timer)() }

    // Only the last six characters are shown, uppercased, so "ab12cd34ef" becomes "CD34EF". Codes
    // shorter than six are kept whole.
    val code = orderCode.takeLast(6).uppercase()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.Background),
        contentAlignment = Alignment.Center
    ) {
        Surface(
            modifier = Modifier
                .widthIn(min = 720.dp, max = 980.dp)
                .padding(32.dp),
            shape = RoundedCornerShape(16.dp),
            shadowElevation = 6.dp,
            color = Color.White
        ) {
            OrderSuccessContent(
                strings = language,
                orderNumber = kfDisplay,
                orderCode = code,
                items = items,
                totalAmount = amount,
                countdown = timer,
                onClick = onDone
            )
        }
    }
}
