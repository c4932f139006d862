package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec

/**
 * Springs exactly one of the two animatables back to 0, chosen by useFirst; the other is left
 * where it is.
 */
suspend fun resetAnimationCoroutine(
    useFirst: Boolean,
    animatable: Animatable<Float, AnimationVector1D>,
    animatableSpec: SpringSpec<Float>,
    animatable2: Animatable<Float, AnimationVector1D>
) {
    if (useFirst) {
        animatable.animateTo(0f, animatableSpec)
    } else {
        animatable2.animateTo(0f, animatableSpec)
    }
}

/**
 * resetAnimationCoroutine as the block IslandEjectSequence launches in its SHRINK phase; the
 * continuation is the compiled lambda's.
 */
class ResetAnimationCoroutine(
    private val useFirst: Boolean,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val animatableSpec: SpringSpec<Float>,
    private val animatable2: Animatable<Float, AnimationVector1D>,
    continuation: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        resetAnimationCoroutine(useFirst, animatable, animatableSpec, animatable2)
}
