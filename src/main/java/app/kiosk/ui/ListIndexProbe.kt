/*
 * Reads the item at the index and always returns null. An index out of range throws.
 */
package app.kiosk.ui

internal class ListIndexProbe(
    private val items: List<Any?>,
    private val kind: Int
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
