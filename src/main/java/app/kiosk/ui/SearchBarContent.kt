/*
 * Renders a single-line search field with a leading search icon. The text is owned by the caller:
 * it comes in as query and changes only through onQueryChange. The placeholder is drawn in the
 * same Box as the text field. It shows only while query is empty, so it disappears as soon as the
 * caller passes back a non-empty value.
 */
package app.kiosk.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SearchBarContent(
  private val query: String,
  private val placeholder: String,
  private val onQueryChange: (String) -> Unit
) {
  @Composable operator fun invoke() {
    Row(
      Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      Icon(Icons.Default.Search, null, tint = AppColors.colorWarning)
      Spacer(Modifier.width(10.dp))
      Box(Modifier.weight(1f), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
        if (query.isEmpty()) Text(placeholder, color = AppColors.colorWarning, fontSize = 15.sp)
        // The field is drawn after the placeholder, so it lies on top of the hint. Because its
        // value is query, typed characters appear only after the caller updates its state and
        // recomposes.
        BasicTextField(
          value = query,
          onValueChange = onQueryChange,
          modifier = Modifier.fillMaxWidth(),
          textStyle = TextStyle(color = AppColors.colorSuccess, fontSize = 15.sp),
          singleLine = true
        )
      }
    }
  }
}
