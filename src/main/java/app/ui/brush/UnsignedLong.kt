/*
 * Wraps a signed Long so that ordering and text read its bits as unsigned, while equality and
 * hashing use the raw value.
 */
package app.ui.brush

class UnsignedLong(val value: Long) :
    Comparable<UnsignedLong> {

    override fun compareTo(other: UnsignedLong): Int {
        return value.toULong().compareTo(other.value.toULong())
    }

    override fun equals(other: Any?): Boolean = other is UnsignedLong && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value.toULong().toString()
}
