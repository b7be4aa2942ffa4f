/*
 * Walks a LongArray once by index. Depending on kind, it yields UnsignedLong wrappers or plain
 * Long values, and nextLong serves the plain case.
 */
package app.ui.brush

class UnsignedLongArrayIterator(
    private val array: LongArray,
    private val kind: Int, // 0 = UnsignedLong elements, 1 = plain Long elements
) : Iterator<Any> {

    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    fun nextLong(): Long {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment from the failed access, so the index stays at the array size
            // and hasNext stays false.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun next(): Any = when (kind) {
        0 -> {
            if (index >= array.size) throw NoSuchElementException(index.toString())
            UnsignedLong(array[index++])
        }
        else -> nextLong()
    }
}
