/*
 * Lays out a payment summary as one padded row: the left column shows the quantity line and a tax
 * note, and the right column shows a total label above the amount. Every label is looked up in
 * StringTable by the language passed as method and a StringKey. Changing that argument changes all
 * three labels, while quantity and amount are printed as given.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

@Composable
fun PaymentSummaryRow(method: Language, quantity: Int, amount: Long) {

    // Start arrangement has little effect here, because the weighted left column fills all width
    // the right column does not use, which keeps the total column against the row's end edge.
    Row(
        modifier = Modifier
            .padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // 左：数量・税込表記（可変）
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The quantity line is built as "<label>: <quantity> <unit>", with both labels taken
            // from the same language.
            val qtyLabel = StringTable.getString(method, StringKey.QUANTITY)
            val unitLabel = StringTable.getString(method, StringKey.ITEMS_UNIT)
            Text(
                text = "$qtyLabel: $quantity $unitLabel",
                color = AppColors.colorSuccess,
                fontWeight = FontWeight.Medium
            )

            Spacer(Modifier.height(4.dp))

            Text(
                text = app.i18n.StringTable.getString(method, app.i18n.StringKey.INCLUDES_TAX),
                color = AppColors.colorWarning,
                fontSize = 13.sp
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {

            // The amount below is printed as the raw Long followed by 円, with no digit grouping,
            // so 12000 shows as "12000円".
            Text(
                text = app.i18n.StringTable.getString(method, app.i18n.StringKey.TOTAL),
                color = AppColors.colorWarning,
                fontSize = 13.sp
            )

            // 右端を金額・単位の右端に揃える
                Text(
                    text = "${amount}円",
                    color = AppColors.colorPrimary,
                    fontWeight = FontWeight.Black,
                    fontSize = 28.sp
                )
        }

    }
}
