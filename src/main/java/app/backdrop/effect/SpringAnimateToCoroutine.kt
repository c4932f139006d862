package app.backdrop.effect

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Animates or snaps one of the owner's animatables to targetValue; the variant
// picks the animatable, the spring and what runs afterwards.
internal suspend fun springAnimateTo(owner: OverscrollEffect, targetValue: Float, variant: Int) {
    when (variant) {
        0 -> {
            owner.offsetAnim.animateTo(targetValue, owner.releaseSpring)
        }
        1 -> {
            // Snaps first so updateVelocity sees the offset already at targetValue.
            owner.offsetAnim.snapTo(targetValue)
            owner.updateVelocity()
        }
        2 -> {
            // updateVelocity runs as the per-frame callback, so it is called on every animation
            // frame rather than once at the end.
            owner.offsetAnim.animateTo(targetValue, owner.releaseSpring, block = { owner.updateVelocity() })
        }
        else -> {
            owner.stretchAnim.animateTo(targetValue, owner.bounceSpring)
        }
    }
}

/**
 * Launch block that runs springAnimateTo(owner, targetValue, kind); the continuation slot is the
 * compiled callers' and is not read.
 */
class SpringAnimateToCoroutine(
    private val owner: OverscrollEffect,
    private val targetValue: Float,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = springAnimateTo(owner, targetValue, kind)
}
