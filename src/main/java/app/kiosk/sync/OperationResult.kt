/*
 * Holds whether an operation succeeded, plus an optional error message.
 */
package app.kiosk.sync

data class OperationResult(
    val success: Boolean = true,
    val error: String? = null
) {
    override fun toString(): String = "Result(success=$success, error=$error)"
}
