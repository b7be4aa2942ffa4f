package functions;

/** Kotlin's {@code Function1}, under the name the compiled classes use. */
public interface ValueCallback extends kotlin.jvm.functions.Function1 {
}
