/*
 * Runs one step of a section's eject or collapse animation, choosing the path from the flags
 * passed in. The eject path runs only when the section is expanded, every other flag is false and
 * the phase is IDLE. It waits 200 ms, sets the shared phase to EJECT, marks the section drawn,
 * starts a bounce alongside a scale-up to 1, then returns the phase to IDLE. Any other flag mix
 * resets the phase, zeroes jitter and alpha, shrinks scale to 0 and then clears the drawn flag.
 */
package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.EjectAnimationJob(
    expanded: Boolean,
    animatingState: Boolean,
    pressedState: Boolean,
    visibleState: Boolean,
    enabled: Boolean,
    hasSubmitted: Boolean,
    isSystemBarsBehindContent: Boolean,
    targetOffset: Float,
    isClosing: Boolean,
    scaleAnimatable: Animatable<Float, AnimationVector1D>,
    scaleSpec: SpringSpec<Float>,
    jitterAnimatable: Animatable<Float, AnimationVector1D>,
    alphaAnimatable: Animatable<Float, AnimationVector1D>,
    alphaSpec: SpringSpec<Float>,
    enabledState: MutableState<Boolean>,
    phaseState: MutableState<SectionPhase>,
    drawnState: MutableState<Boolean>,
    fastSpringSpec: SpringSpec<Float>,
    offsetSpringSpec: SpringSpec<Float>
) {
    if (expanded && !enabledState.value && !animatingState && !pressedState &&
        !enabled && !visibleState && !hasSubmitted && !isSystemBarsBehindContent
    ) {
        // Only start ejecting from the idle phase
        if (phaseState.value != SectionPhase.IDLE) return
        delay(200)
        phaseState.value = SectionPhase.EJECT
        drawnState.value = true
        // Suspends until the next frame, so the bounce below starts only after the EJECT phase and
        // drawn flag have been set for a frame.
        withFrameNanos { }
        
        // Launched as a child of the receiver scope, so the bounce runs alongside the scale
        // animation instead of before it.
        launch {
            BounceAnimation(
                isClosing = isClosing,
                jitterAnimatable = jitterAnimatable,
                targetOffset = targetOffset + 8f,
                fastSpringSpec = fastSpringSpec,
                offsetSpringSpec = offsetSpringSpec
            )
        }

        // When not closing, the scale-up starts 60 ms after the bounce.
        if (!isClosing) delay(60)

        scaleAnimatable.animateTo(1f, scaleSpec)

        phaseState.value = SectionPhase.IDLE
    } else {
        // Reset and collapse
        phaseState.value = SectionPhase.IDLE
        jitterAnimatable.snapTo(0f)
        alphaAnimatable.snapTo(0f)
        scaleAnimatable.animateTo(0f, alphaSpec)

        drawnState.value = false
    }
}
