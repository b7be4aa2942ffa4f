package app.kiosk.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.i18n.Language
import app.i18n.StringKey
import app.i18n.StringTable

@Composable
private fun RowScope.CloseButtonLabel(state: Language) {
    // The label text is looked up for the given language.
    Text(StringTable.getString(state, StringKey.CLOSE))
}

@Composable
private fun RowScope.BackButtonLabel(state: Language) {
    // An arrow is prefixed to the localized BACK text.
    Text("← ${StringTable.getString(state, StringKey.BACK)}")
}
