/*
 * Outcome for one printer role: whether it connected, plus nullable error text.
 */
package printer

data class PrintResult(
    val role: PrinterRole,
    val connected: Boolean,
    val error: String?,
) {
    override fun toString(): String = "Result(role=" + role + "" + connected + ", error=" + error + ")"
}
