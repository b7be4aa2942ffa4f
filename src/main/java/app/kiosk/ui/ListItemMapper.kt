/*
 * Turns an index into the action's result for the list item there. An index out of range throws.
 */
package app.kiosk.ui

internal class ListItemMapper(
    private val action: (Any?) -> Any?,
    private val items: List<Any?>,
    private val kind: Int
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        val item: Any? = items.get(index)
        val r = action(item)
        return r
    }
}
