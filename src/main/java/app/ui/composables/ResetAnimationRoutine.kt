/*
 * Returns a progress animation to zero, either at once by snapping or through a keyframe spec. It
 * suspends the caller until the animation finishes or is cancelled.
 */
package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes
import androidx.compose.ui.text.font.b_2

suspend fun resetAnimation(instant: Boolean, progress: Animatable<Float, AnimationVector1D>) {
    if (!instant) {
        val specBuilder = keyframes(b_2(29))
        progress.animateTo(
            targetValue = 0f,
            animationSpec = specBuilder
        )
    } else {
        progress.snapTo(0f)
    }
}
