package app.backdrop.effect

import androidx.compose.runtime.snapshotFlow
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

// Animates one of the owner's animatables to a fixed end value with its spring;
// the variant picks which.
internal suspend fun animateSequence(owner: OverscrollEffect, variant: Int) {
    // Any variant outside 0 to 5 animates scaleYAnim to 1.
    when (variant) {
        0 -> {
            owner.stretchAnim.animateTo(0f, owner.bounceSpring)
        }
        1 -> {
            // pressProgressAnim goes to 1 here and back to 0 in variant 4, both with snapSpring.
            owner.pressProgressAnim.animateTo(1f, owner.snapSpring)
        }
        2 -> {
            // Both scaleXAnim and scaleYAnim settle on pressedScale here; variants 5 and 6 return them
            // to 1.
            owner.scaleXAnim.animateTo(owner.pressedScale, owner.endSpring)
        }
        3 -> {
            owner.scaleYAnim.animateTo(owner.pressedScale, owner.settleSpring)
        }
        4 -> {
            owner.pressProgressAnim.animateTo(0f, owner.snapSpring)
        }
        5 -> {
            owner.scaleXAnim.animateTo(1f, owner.endSpring)
        }
        else -> {
            owner.scaleYAnim.animateTo(1f, owner.settleSpring)
        }
    }
}

/**
 * Launch block that runs animateSequence(owner, kind); the continuation slot is the compiled
 * callers' and is not read.
 */
class StretchCoroutine(
    private val owner: OverscrollEffect,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = animateSequence(owner, kind)
}

/**
 * The release after a gesture: waits until the offset is within 2.5% of the range of its
 * target, then lets press progress and scale go back to rest (animateSequence 4 to 6).
 */
class EffectAnimation(
    private val owner: OverscrollEffect,
    continuation: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val threshold = (owner.valueRange.endInclusive - owner.valueRange.start) * 0.025f
        MappedFlow(snapshotFlow { owner.offsetAnim.value }, owner, threshold).first()
        for (variant in 4..6) scope.launch { animateSequence(owner, variant) }
    }
}
