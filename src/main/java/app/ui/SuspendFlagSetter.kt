/*
 * A three-argument suspend lambda that ignores its first two arguments and sets a shared
 * BooleanRef to true when run.
 */
package app.ui

import app.coroutines.SuspendLambda2
import j0.CoroutineUtils
import kotlin.jvm.internal.Ref
import kotlin.coroutines.Continuation

class SuspendFlagSetter(
    val flag: Ref.BooleanRef,
    continuation: Continuation<Any?>?,
) : SuspendLambda2(3, continuation), (Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, completion: Any?): Any? {
        // Each call runs a fresh instance bound to the same flag and the given continuation.
        val next = SuspendFlagSetter(flag, completion as Continuation<Any?>?)
        next.invokeSuspend(Unit)
        return Unit
    }

    override fun invokeSuspend(result: Any?): Any? {
        // A failed result is rethrown here, so the flag is not set.
        CoroutineUtils.throwOnFailure(result)
        flag.element = true
        return Unit
    }
}
