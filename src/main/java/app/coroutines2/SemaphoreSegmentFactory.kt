/*
 * Builds kotlinx SemaphoreSegment objects for a two-argument function reference that reports
 * itself as LanguageEffect.createSegment.
 */
package app.coroutines2

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreSegment

object SemaphoreSegmentFactory : FunctionReferenceImpl(
    2,
    LanguageEffect::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1,
), Function2<Any?, Any?, SemaphoreSegment> {
    override fun invoke(id: Any?, prev: Any?): SemaphoreSegment {
        // id may be any boxed Number and is narrowed to Long, and prev may be null.
        return SemaphoreSegment((id as Number).toLong(), prev as SemaphoreSegment?, 0)
    }
}
