/*
 * Presents a LongArray as a read-only collection of UnsignedLong. Membership, equality and hashing
 * compare raw long values, and iteration wraps each element as it is reached.
 */
package app.ui.brush

class UnsignedLongArrayCollection(private val storage: LongArray) : Collection<UnsignedLong> {

    override fun contains(element: UnsignedLong): Boolean = storage.contains(element.value)

    /**
     * An element that is not an UnsignedLong fails the check instead of throwing a cast error.
     */
    override fun containsAll(elements: Collection<UnsignedLong>): Boolean =
        (elements as Collection<*>).all { it is UnsignedLong && storage.contains(it.value) }

    /**
     * Kind 0 makes the iterator return UnsignedLong wrappers, which is what lets this unchecked
     * cast hold.
     */
    override fun iterator(): Iterator<UnsignedLong> =
        UnsignedLongArrayIterator(storage, 0) as Iterator<UnsignedLong>

    override val size: Int
        get() = storage.size

    override fun isEmpty(): Boolean = storage.isEmpty()

    override fun equals(other: Any?): Boolean = other is UnsignedLongArrayCollection && storage.contentEquals(other.storage)

    override fun hashCode(): Int = storage.contentHashCode()

    override fun toString(): String = "ULongArray(storage=${storage.contentToString()})"
}
