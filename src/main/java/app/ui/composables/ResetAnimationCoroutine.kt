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
