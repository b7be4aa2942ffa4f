package coroutines;

/**
 * Single shared instance, created once when the class is initialized.
 */
public final class EmptyContext implements ContextKey {
    public static final EmptyContext instance;

    static {
        // Create singleton instance
        instance = new EmptyContext();
    }
}
