package app.kiosk.ui

import androidx.compose.runtime.MutableState

// mode selects how the incoming value is converted before it is stored in the state
private class StateUpdateLambda(private val state: MutableState<Any>, private val mode: Int) : (Any) -> kotlin.Unit {
    /**
     * A cast throws ClassCastException if the value's type does not suit the mode. Modes 5 to 8
     * keep only digits. Unlisted modes store the string with a fixed prefix.
     */
    override fun invoke(value: Any) {
        when (mode) {
            0, 4 -> state.value = value as String
            1, 2, 3, 9, 10, 11 -> state.value = value as Boolean
            5 -> state.value = (value as String).filter { it.isDigit() }
            6 -> state.value = (value as String).filter { it.isDigit() }.take(4)
            7, 8 -> state.value = (value as String).filter { it.isDigit() }.take(3)
            12 -> state.value = value as String
            else -> state.value = "Lỗi: ${value as String}"
        }
    }
}
