package app.ui.settings

/** Forwards an (id, checked) pair to the wrapped handler. */
class IdToggleAdapter(private val handler: (String, Boolean) -> Unit) : (String, Boolean) -> Unit {
    /**
     * Passes both arguments through unchanged and in the same order.
     */
    override fun invoke(id: String, checked: Boolean) { handler(id, checked) }
}
