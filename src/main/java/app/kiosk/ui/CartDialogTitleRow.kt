/*
 * Renders the heading row of the cart dialog: the localized cart label, the item count in
 * brackets, and a checkout button at the far right. The caller supplies the language, the count
 * and the checkout callback. The row keeps no state of its own and redraws when those inputs
 * change.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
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
fun CartDialogTitleRow(
    language: Language,
    itemCount: Int,
    onCheckout: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = StringTable.getString(language, StringKey.CART),
            fontSize = 22.sp,
            color = AppColors.colorSuccess,
            fontWeight = FontWeight.Bold,
        )

        Spacer(Modifier.width(6.dp))

        // itemCount is shown exactly as given, so an empty cart still shows "(0)".
        Text(
            text = "($itemCount)",
            fontSize = 22.sp,
            color = AppColors.colorPrimary,
            fontWeight = FontWeight.Bold,
        )

        // This weighted spacer takes all the width left after the two labels, which pushes the
        // checkout button to the end of the row.
        Spacer(Modifier.weight(1f))

        OutlinedButton(
            onClick = onCheckout,
            shape = RoundedCornerShape(10.dp),
        ) {
            // The localized checkout text gets a trailing arrow. It is always passed enabled =
            // true, so the label does not depend on itemCount.
            DialogButtonLabel(
                text = "${StringTable.getString(language, StringKey.CHECKOUT)} ➡",
                enabled = true,
                fontWeight = FontWeight.ExtraBold,
                fontSize = 18.sp,
            )
        }
    }
}
