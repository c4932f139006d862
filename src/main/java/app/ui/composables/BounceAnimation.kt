package app.ui.composables

class BounceAnimation(
    private val reverse: Boolean,
    private val animatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    private val amplitude: Float,
    private val spring: androidx.compose.animation.core.SpringSpec<Float>,
    private val extra: Any?,
    private val kind: Int
) {
    suspend operator fun invoke() {
        // Kind 0 bounces out to 45% of amplitude and back to rest using the second spec; it does
        // nothing when reversed.
        if (kind == 0) {
            if (reverse) return
            animatable.animateTo(amplitude * 0.45f, spring)
            animatable.animateTo(0.0f, extra as androidx.compose.animation.core.SpringSpec<Float>)
        } else {
            (if (!reverse) extra as androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D> else animatable).animateTo(amplitude, spring)
        }
    }
}

/**
 * The bounce as EjectAnimationJob calls it: out to 45% of targetOffset on the fast spring and back
 * to rest on the offset spring (kind 0); nothing while closing.
 */
suspend fun BounceAnimation(
    isClosing: Boolean,
    jitterAnimatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    targetOffset: Float,
    fastSpringSpec: androidx.compose.animation.core.SpringSpec<Float>,
    offsetSpringSpec: androidx.compose.animation.core.SpringSpec<Float>,
) = BounceAnimation(isClosing, jitterAnimatable, targetOffset, fastSpringSpec, offsetSpringSpec, 0).invoke()
