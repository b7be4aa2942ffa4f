package continuations

import coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.G_2

/**
 * arity is exposed through FunctionBase; a null completion changes how toString renders.
 */
abstract class SuspendLambdaBase(override val arity: Int, completion: Continuation<Any?>?) :
    CompletionContinuation(completion), FunctionBase<Any?> {

    override fun toString(): String =
        if (completion == null)
            G_2.a(this) // no completion: rendered as a lambda
        else
            super.toString()

}
