/*
 * Wraps a signed Short so that ordering and text read its bits as unsigned, while equality and
 * hashing use the raw value.
 */
package app.ui.brush

class UnsignedShort(val value: Short) :
    Comparable<UnsignedShort> {

    override fun compareTo(other: UnsignedShort): Int {
        return value.toUShort().compareTo(other.value.toUShort())
    }

    override fun equals(other: Any?): Boolean = other is UnsignedShort && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value.toUShort().toString()
}
