package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

/**
 * One-shot animation of [animatable]. The selected [variant] picks
 * the shape:
 *  - 0, 1: spring up to 1.15 and back to 1
 *  - 2: spring up to 1.2 and back to 1
 *  - 3: ease out to 1
 *  - 4: spring down to 0
 *  - 5: snap to 0, spring to 1, wait, then grow to 1.2
 *  - else: snap to 1, wait, then fade to 0
 */
internal class PulseAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val variant: Int,
) {
    /**
     * Runs until the chosen shape finishes. Only variants 0 to 2 catch interruption; in every
     * other variant a cancelled or interrupted animation propagates to the caller.
     */
    suspend fun play() {
        when (variant) {
            // Variants 0-1: quick bounce with spring overshoot
            0, 1 -> {
                // Both steps share one try, so an interruption during the rise skips the return to
                // 1 and leaves the value wherever it stopped.
                try {
                    animatable.animateTo(1.15f, spring(dampingRatio = 0.4f, stiffness = 400f))
                    animatable.animateTo(1.0f, spring(dampingRatio = 0.4f, stiffness = 400f))
                } catch (e: Exception) {
                    // An interrupted bounce is ignored
                }
            }

            // Variant 2: larger bounce with spring overshoot
            2 -> {
                try {
                    animatable.animateTo(1.2f, spring(dampingRatio = 0.4f, stiffness = 400f))
                    animatable.animateTo(1.0f, spring(dampingRatio = 0.4f, stiffness = 400f))
                } catch (e: Exception) {
                    // An interrupted bounce is ignored
                }
            }

            // Variant 3: ease out to full size
            3 -> {
                animatable.animateTo(1f, tween(durationMillis = 400, easing = LinearOutSlowInEasing))
            }

            // Variant 4: spring down to zero
            4 -> {
                // A visibility threshold of 0.5 lets the spring settle once it is within 0.5 of
                // zero, so the call can return well before the value reaches 0.
                animatable.animateTo(0f, spring(dampingRatio = 1f, stiffness = 300f, visibilityThreshold = 0.5f))
            }

            // Variant 5: start from zero, spring in, hold, then grow
            5 -> {
                // Snapping first makes the spring always start from 0, whatever value a previous
                // variant left behind.
                animatable.snapTo(0f)
                animatable.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 1500f))
                // Holds at 1 for 400 ms before the final 200 ms growth, about 600 ms in total
                // after the spring settles.
                delay(400)
                animatable.animateTo(1.2f, tween(200))
            }

            // Instant flash, then fades out
            else -> {
                // Starts at full value so the fade always spans 1 to 0 over 200 ms, after a 500 ms
                // hold.
                animatable.snapTo(1f)
                delay(500)
                animatable.animateTo(0f, tween(200))
            }
        }
    }
}
