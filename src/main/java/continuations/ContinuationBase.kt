package continuations

import coroutines.Continuation
import coroutines.CoroutineContext
import coroutines.InterceptorKey

/**
 * Continuation that keeps its own context and caches the continuation
 * returned by the context's interceptor.
 */
abstract class ContinuationBase(
    private val _context: CoroutineContext?,
    completion: Continuation<Any?>?
) : BaseContinuation(completion) {

    /**
     * With a null completion the context is null, and reading context then throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion?.context, completion)

    @Transient
    private var intercepted: Continuation<Any?>? = null

    override val context: CoroutineContext
        get() = _context!!

    /**
     * Asks the interceptor only once and reuses the result on later calls.
     */
    fun intercepted(): Continuation<Any?> {
        var intercepted = intercepted
        if (intercepted == null) {
            // Without an interceptor the continuation itself is cached
            intercepted = context[InterceptorKey.instance]?.interceptContinuation(this) ?: this
            this.intercepted = intercepted
        }
        return intercepted
    }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing to release if never intercepted or if the continuation cached itself. After
        // this, intercepted() returns the marker.
        if (intercepted != null && intercepted !== this) {
            context[InterceptorKey.instance]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = ReleasedMarker.instance
    }
}
