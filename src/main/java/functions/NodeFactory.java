package functions;

/** Kotlin's {@code Function0}, under the name the compiled classes use. */
public interface NodeFactory extends kotlin.jvm.functions.Function0 {
}
