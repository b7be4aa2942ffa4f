/*
 * Builds the body of a payment dialog: a header with a title, a subtitle and a close button, an
 * order summary, one pay-at-counter option and a row with back and confirm buttons. The caller
 * owns selectedMethod, and this code both reads and writes it. Tapping the option card stores
 * CounterKind.COUNTER. The confirm button stays disabled until a method is set, then hands that
 * value to onPaymentSelected. Dismissing and going back are left to the caller's callbacks.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

/**
 * Reading selectedMethod.value during composition subscribes this composable, so the card
 * highlight and the confirm button's enabled state recompose whenever the value changes.
 */
@Composable
fun PaymentMethodDialogContent(
    strings: Language,
    itemCount: Int,
    totalAmount: Long,
    selectedMethod: MutableState<CounterKind?>,
    onDismiss: () -> Unit,
    onPaymentSelected: (CounterKind) -> Unit,
    onOutlinedClick: () -> Unit
) {
    Column {
        // Header
        Box(
            modifier = Modifier.fillMaxWidth().padding(20.dp)
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    StringTable.getString(strings, StringKey.PAYMENT_TITLE),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    color = AppColors.colorSuccess
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    StringTable.getString(strings, StringKey.PAYMENT_SUBTITLE),
                    fontSize = 14.sp,
                    color = AppColors.colorWarning
                )
            }
            // Because Box stacks its children, the close button sits in the top-right corner over
            // the centred title column, whatever the width of the title.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                Icon(Icons.Default.Close, "Close")
            }
        }

        HorizontalDivider()

        // Order Summary
        Surface(
            color = AppColors.colorSurface,
            shape = RoundedCornerShape(10.dp),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp).fillMaxWidth()
        ) {
            // itemCount and totalAmount are passed on exactly as received; this composable does no
            // formatting or checking of them.
            PaymentSummaryRow(strings, itemCount, totalAmount)
        }

        // Payment Methods
        Box(modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
            // The card counts as selected only when the state equals COUNTER. remember has no
            // keys, so the same click lambda is reused on every recomposition, and it writes to
            // the state object that was passed at first composition.
            PaymentMethodCard(
                StringTable.getString(strings, StringKey.PAY_AT_COUNTER), 
                selectedMethod.value == CounterKind.COUNTER,
                remember { { selectedMethod.value = CounterKind.COUNTER } }
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        HorizontalDivider()

        // Action Buttons
        Row(
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Both buttons use weight(1f), so they split the row width equally after the 12dp gap,
            // and each is at least 52dp tall.
            OutlinedButton(
                onClick = onOutlinedClick,
                modifier = Modifier.weight(1f).heightIn(min = 52.dp),
                shape = RoundedCornerShape(28.dp)
            ) {
                BackButtonLabel(strings)
            }
            // The enabled check keeps the !! from failing, because the click only fires while a
            // value is set. For example, with null the button is disabled and shows the primary
            // colour at 40% alpha. After the card is tapped the value is COUNTER, the button is
            // enabled, and a click calls onPaymentSelected(COUNTER).
            Button(
                onClick = { onPaymentSelected(selectedMethod.value!!) },
                enabled = selectedMethod.value != null,
                shape = RoundedCornerShape(28.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.colorPrimary,
                    disabledContainerColor = AppColors.colorPrimary.copy(alpha = 0.4f)
                ),
                modifier = Modifier.weight(1f).heightIn(min = 52.dp)
            ) {
                PaymentProcessButton(strings)
            }
        }
    }
}
