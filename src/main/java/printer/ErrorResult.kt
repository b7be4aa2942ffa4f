/*
 * Failure case of DeviceResult carrying a message, printed as Error(message=...).
 */
package printer

data class ErrorResult(val message: String) : DeviceResult() {
    override fun toString(): String = "Error(message=" + message + ")"
}
