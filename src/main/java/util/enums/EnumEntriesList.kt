/*
 * Presents a fixed array of enum constants as a read-only list. Bounds-checked get reads directly
 * from the array, while lookups find an element by its ordinal in constant time. This relies on
 * the array holding the constants in ordinal order.
 */
package util.enums

import java.io.Serializable

class EnumEntriesList<E : Enum<E>>(private val entries: Array<E>) : AbstractList<E>(), Serializable {
    override val size: Int get() = entries.size
    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    // Overriding default implementations based on ordinal allows avoiding the
    // fallback linear implementation based on AbstractList.indexOf.
    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        // The identity check returns -1 for a constant of the same type that is not stored at its
        // ordinal position.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * The ordinal lookup yields a single position, so the last index is the same as the first.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

    override fun contains(element: E): Boolean {
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) === element
    }
}
