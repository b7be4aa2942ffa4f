package app.functions;

/** The function type {@link functions.ValueCallback}, under the name the compiled classes of this package use. */
public interface ValueCallback extends functions.ValueCallback {
}
