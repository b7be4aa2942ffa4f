package continuations

import coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.G_2

/**
 * Like SuspendLambdaBase, but built on ContinuationBase, so it also holds a context and
 * interceptor cache.
 */
abstract class SuspendLambda(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationBase(completion), FunctionBase<Any?> {

    override fun toString(): String =
        if (completion == null)
            G_2.a(this) // no completion: rendered as a lambda
        else {
            super.toString()
        }

}
