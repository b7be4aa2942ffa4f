/*
 * Draws the cart dialog from top to bottom: a title row, then either the item list or an
 * empty-cart message, then the tax and total rows, and finally a checkout button. The function
 * keeps no state of its own. The caller supplies the amounts, the item count and the items, and
 * handles every user action through the callbacks. The increase, decrease and remove callbacks go
 * to configItems, which builds the rows. The title row gets the count and the checkout callback.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

@Composable
fun CartDialogContent(
    total: Long,
    tax: Long,
    strings: Language,
    items: List<Any>,
    count: Int,
    onClose: () -> Unit,
    onCheckout: () -> Unit,
    onIncrease: (Any?) -> Unit,
    onDecrease: (Any?) -> Unit,
onRemove: (Any?) -> Unit,) {

    Column {
        Surface(
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            color = AppColors.colorSurface
        ) {
            CartDialogTitleRow(strings, count, onCheckout)
        }

        // The list area is capped at 360dp, so a long cart scrolls inside it and does not push the
        // totals and button down.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .heightIn(max = 360.dp)
        ) {
            // An empty list shows a single centered message in the warning color. The same
            // emptiness check at the button below disables checkout.
            if (items.isEmpty()) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        StringTable.getString(strings, StringKey.CART_EMPTY),
                        color = AppColors.colorWarning
                    )
                }
            } else {
                // The content lambda is remembered with the items and the three callbacks as keys.
                // It is rebuilt only when one of those values changes between recompositions, and
                // otherwise the same lambda is reused.
                LazyColumn(
                    modifier = Modifier.padding(vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = remember(items, onIncrease, onDecrease, onRemove) {
                        { configItems(items, onIncrease, onDecrease, onRemove) }
                    }
                )
            }
        }

        HorizontalDivider()

        Column(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row {
                Text(
                    text = StringTable.getString(strings, StringKey.TAX_LABEL),
                    color = AppColors.colorWarning,
                    modifier = Modifier.weight(1f)
                )
                // Tax and total are printed as raw Long values with a yen suffix and no grouping,
                // so 1200 shows as "1200円".
                Text(
                    text = "${tax}円",
                    color = AppColors.colorWarning
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = StringTable.getString(strings, StringKey.TOTAL),
                    fontWeight = FontWeight.Bold,
                    fontSize = 22.sp,
                    modifier = Modifier.weight(1f)
                )
                Text(
                    text = "${total}円",
                    fontWeight = FontWeight.Bold,
                    fontSize = 22.sp,
                    color = AppColors.colorPrimary
                )
            }
        }
        // The button is enabled only when there are items. When disabled, it keeps the primary
        // color at 40% alpha, so it still looks like the same button.
        Button(
            onClick = onCheckout,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 14.dp)
                .heightIn(min = 56.dp),
            enabled = items.isNotEmpty(),
            shape = RoundedCornerShape(30.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AppColors.colorPrimary,
                disabledContainerColor = AppColors.colorPrimary.copy(alpha = 0.4f)
            )
        ) {
            // CheckoutButtonContent is called with strings, and its result is then invoked with
            // the button's row scope as the argument.
            CheckoutButtonContent(strings)(this)
        }
    }
}
