/*
 * Springs one of two Animatables back to 0 with a given spring spec. The class wraps that call as
 * a suspend function object that takes a CoroutineScope, so it can be launched as a coroutine
 * block.
 */
package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec

suspend fun resetAnimationCoroutine(
    useFirst: Boolean,
    offsetAnimatable: Animatable<Float, AnimationVector1D>,
    springSpec: SpringSpec<Float>,
    scaleAnimatable: Animatable<Float, AnimationVector1D>
) {
    // Only the chosen Animatable moves, and the other keeps its current value. animateTo suspends
    // until the spring settles, and it is cancelled if another animation takes over the same
    // Animatable.
    if (useFirst) {
        offsetAnimatable.animateTo(0f, springSpec)
    } else {
        scaleAnimatable.animateTo(0f, springSpec)
    }
}

/**
 * resetAnimationCoroutine as the block IslandEjectSequence launches in its SHRINK phase; the
 * continuation is the compiled lambda's.
 */
class ResetAnimationCoroutine(
    private val useFirst: Boolean,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val springSpec: SpringSpec<Float>,
    private val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        resetAnimationCoroutine(useFirst, offsetAnimatable, springSpec, scaleAnimatable)
}
