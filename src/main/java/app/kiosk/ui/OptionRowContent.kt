/*
 * Draws one selectable option row: a checkbox icon, the choice name in a stretching cell, then
 * either a sold-out badge or a signed price change. A closed choice turns the name to the warning
 * colour and never shows a price. An open choice shows its price only when priceDelta is non-zero.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alrorix.kiosk.offline.domain.OptionChoice

internal class OptionRowContent(
  private val selected: Boolean,
  private val choice: OptionChoice
) {
  @Composable operator fun invoke() {
    Row(
      Modifier.padding(horizontal = 10.dp, vertical = 10.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      checkBoxIcon(selected, choice.isClosed)
      Spacer(Modifier.width(8.dp))

      val textColor = if (choice.isClosed) AppColors.colorWarning else AppColors.colorSuccess
      // The weight makes the name take all free width, which pushes the badge or price to the
      // row's far end.
      Text(choice.name, color = textColor, fontSize = 17.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))

      if (choice.isClosed) {
        badge("売り切れ", Color(0xFFFCA5A5), Color.White)
      } else {
        if (choice.priceDelta != 0L) {
          // Only positives get an explicit sign. For a priceDelta of 50 the text reads +50円, while
          // for -30 the minus comes from the number itself and it reads -30円.
          val sign = if (choice.priceDelta > 0) "+" else ""
          Text("$sign${choice.priceDelta}円", color = AppColors.colorPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
      }
    }
  }
}
