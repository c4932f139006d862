package app.coroutines2

import callbacks.ComposeFunction2
import kotlin.jvm.internal.l_2

object SemaphoreSegmentFactoryAlt : l_2(
    2,
    LanguageEffect::class.java,
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1,
), ComposeFunction2 {
    /**
     * Same segment factory as SemaphoreSegmentFactory: id becomes the Long index, prev may be
     * null, and the count starts at 0.
     */
    override fun invoke(id: Any?, prev: Any?): SyncSegment {
        return SyncSegment((id as Number).toLong(), prev as SyncSegment?, 0)
    }
}
