/*
 * Value holder for a device's name, address and printer flag.
 */
package printer

data class Device(val name: String, val address: String, val isPrinter: Boolean)
