package app.functions;

/** The function type {@link functions.ComposableContent}, under the name the compiled classes of this package use. */
public interface ComposableContent extends functions.ComposableContent {
}
