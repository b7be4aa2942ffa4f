package functions;

/** Kotlin's {@code Function3}, under the name the compiled classes use. */
public interface ComposableFunction3 extends kotlin.jvm.functions.Function3 {
}
