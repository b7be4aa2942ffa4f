package app.ui.settings

/**
 * Adapts a single-argument callback to a no-argument action.
 * kind 1 expects a Map<String, Boolean> and fires only when every value is true;
 * all other kinds expect a Boolean and always fire.
 */
class ActionCallback(
    private val kind: Int,
    private val callback: () -> Unit
) : (Any?) -> Unit {
    /**
     * For any kind but 1, arg must be a Boolean; anything else, null included, throws before the
     * callback runs.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> { val b = arg as Boolean; callback() }
            // An empty map also fires, since all() on no values is true.
            1 -> { @Suppress("UNCHECKED_CAST") val m = arg as Map<String, Boolean>; if (m.values.all { it }) callback() }
            2 -> { val b = arg as Boolean; callback() }
            else -> { val b = arg as Boolean; callback() }
        }
    }
}
