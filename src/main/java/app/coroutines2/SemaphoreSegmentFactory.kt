package app.coroutines2

import callbacks.ComposeFunction2
import kotlin.jvm.internal.l_2

object SemaphoreSegmentFactory : l_2(
    2,
    LanguageEffect::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1,
), ComposeFunction2 {
    /**
     * Builds a segment with the given id linked after prev; prev may be null for the first
     * segment, and the last argument starts it at 0.
     */
    override fun invoke(id: Any?, prev: Any?): SyncSegment {
        return SyncSegment((id as Number).toLong(), prev as SyncSegment?, 0)
    }
}
