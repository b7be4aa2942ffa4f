package coroutines;

/**
 * Context element that can wrap a continuation and later release it.
 */
public interface ContinuationInterceptor extends CoroutineContext {
    final static int marker = 0;

    Continuation interceptContinuation(Continuation continuation);

    void releaseInterceptedContinuation(Continuation continuation);
}
