package app.kiosk.ui

import androidx.compose.runtime.MutableState

/** Shows a text in [state]: kind 12 a status as it is, kind 13 an error. */
class StateSetter(private val state: MutableState<Any?>, private val kind: Int) : (String?) -> Unit {
    override fun invoke(text: String?) {
        state.value = if (kind == 13) "Lỗi: $text" else text
    }
}
