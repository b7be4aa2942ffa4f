package app.functions;

/** The function type {@link functions.NodeFactory}, under the name the compiled classes of this package use. */
public interface NodeFactory extends functions.NodeFactory {
}
