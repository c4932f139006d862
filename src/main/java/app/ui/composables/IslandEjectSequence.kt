/*
 * Runs a timed eject sequence that moves phaseState through ABSORB, SHRINK and EJECT back to IDLE.
 * The size, slide, bounce and reset animations are launched into the given scope so they run
 * alongside it, and fixed delays pace the phase changes. Only the final size animation is awaited.
 */
package app.ui.composables

import androidx.compose.runtime.MutableState
import app.animation.SpringAnimateJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IslandEjectSequence(
    private val startOffset: Float,
    private val padding: Float,
    private val onFinished: ExclusiveGestureStates,
    private val sizeAnimatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    private val sizeSpring: androidx.compose.animation.core.SpringSpec<Float>,
    private val phaseState: MutableState<IslandEjectPhase>,
    private val slideSpring: androidx.compose.animation.core.SpringSpec<Float>,
    private val expanded: Boolean,
    private val offsetAnimatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    private val scaleAnimatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
    private val visibleState: MutableState<Boolean>,
    private val fadeSpring: androidx.compose.animation.core.SpringSpec<Float>
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    // PillClickAction (Java) launches it and hands over the compiled lambda's continuation as well.
    constructor(
        startOffset: Float, padding: Float, onFinished: ExclusiveGestureStates,
        sizeAnimatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
        sizeSpring: androidx.compose.animation.core.SpringSpec<Float>, phaseState: MutableState<IslandEjectPhase>,
        slideSpring: androidx.compose.animation.core.SpringSpec<Float>, expanded: Boolean,
        offsetAnimatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
        scaleAnimatable: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>,
        visibleState: MutableState<Boolean>, fadeSpring: androidx.compose.animation.core.SpringSpec<Float>,
        continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(startOffset, padding, onFinished, sizeAnimatable, sizeSpring, phaseState, slideSpring, expanded, offsetAnimatable, scaleAnimatable, visibleState, fadeSpring)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        // A negative start offset is clamped to 0 before padding is added: startOffset -5 with
        // padding 8 gives 8, and startOffset 10 gives 18.
        val offset = (if (startOffset < 0.0f) 0.0f else startOffset) + padding
        phaseState.value = IslandEjectPhase.ABSORB
        // Launched and not awaited, so it overlaps the bounce and the 200 ms delay below.
        scope.launch(
            block = SpringAnimateJob(sizeAnimatable, slideSpring, null, 3)
        )
        // Kind 1 animates to offset on slideSpring, moving scaleAnimatable when not expanded and
        // offsetAnimatable when expanded.
        val bounce = BounceAnimation(expanded, offsetAnimatable, offset, slideSpring, scaleAnimatable, 1)
        scope.launch { bounce.invoke() }
        // After 200 ms the island is hidden and onFinished runs before SHRINK is published,
        // whether or not the launched animations have settled.
        delay(200L)
        visibleState.value = false
        onFinished.invoke()
        phaseState.value = IslandEjectPhase.SHRINK
        scope.launch(
            block = ResetAnimationCoroutine(expanded, offsetAnimatable, fadeSpring, scaleAnimatable, null)
        )
        delay(80L)
        phaseState.value = IslandEjectPhase.EJECT
        visibleState.value = true
        // IDLE is set only after size reaches 1 on sizeSpring, though the launched jobs may still
        // be running.
        sizeAnimatable.animateTo(1.0f, sizeSpring)
        phaseState.value = IslandEjectPhase.IDLE
    }
}
