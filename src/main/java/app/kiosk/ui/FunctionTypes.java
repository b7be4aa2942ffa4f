package app.kiosk.ui;

/** Kotlin's function types, under the names the compiled classes of this package use. */
public interface FunctionTypes {
    interface NodeFactory extends functions.NodeFactory {
    }

    interface ValueCallback extends functions.ValueCallback {
    }

    interface ComposableContent extends functions.ComposableContent {
    }
}
