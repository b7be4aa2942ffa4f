package functions;

/** Kotlin's {@code Function2}, under the name the compiled classes use. */
public interface ComposableContent extends kotlin.jvm.functions.Function2 {
}
