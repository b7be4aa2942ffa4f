/*
 * Shows a payment-method dialog whose chosen method lives in remembered state, plus a card whose
 * colour and border width follow its selected flag.
 */
package app.kiosk.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.i18n.Language

@Composable
fun PaymentMethodCard(label: String, selected: Boolean, onClick: () -> Unit) {
    // A selected card gets the surface colour and a 2dp primary border, and an unselected one is
    // white with a 1dp error-colour border.
    val container = if (selected) AppColors.colorSurface else Color.White
    val border = if (selected) AppColors.colorPrimary else AppColors.colorError
    val roundedShape = RoundedCornerShape(14.dp)
    val cardBorder = BorderStroke(
        if (selected) 2.dp else 1.dp,
        border,
    )
    Surface(
        modifier = Modifier
            .fillMaxWidth(0.45f)
            .clickable(onClick = onClick),
        shape = roundedShape,
        color = container,
        border = cardBorder,
    ) {
        PaymentMethodCard(label = label, selected = selected)
    }
}

@Composable
fun PaymentMethodDialog(
    language: Language,
    itemsCount: Int,
    totalMinor: Long,
    onSecretTap: () -> Unit,
    onDismiss: () -> Unit,
    onBack: () -> Unit,
    onProcess: (CounterKind) -> Unit,
) {
    // Starts with no method chosen and keeps the choice across recompositions of the dialog.
    val selectedMethod = remember { mutableStateOf<CounterKind?>(null) }

    // Turning off the platform default width lets the content size itself instead of taking the
    // standard dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The content gets the shared selection state, and its process callback casts the chosen
        // value to CounterKind before calling onProcess.
        PaymentMethodDialogContent2(
            onSecretTap, onDismiss, language, itemsCount, totalMinor, selectedMethod, onBack,
            { onProcess(it as CounterKind) },
        ).invoke(currentComposer, 0)
    }
}
