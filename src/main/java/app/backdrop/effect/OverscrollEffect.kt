package app.backdrop.effect

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Drives a draggable value inside valueRange together with stretch, press, scaleX and scaleY
 * animations; gesture callbacks are supplied by the caller.
 */
class OverscrollEffect(
    @JvmField val animationScope: CoroutineScope,
    initialValue: Float,
    @JvmField val valueRange: ClosedFloatingPointRange<Float>,
    visibilityThreshold: Float,
    @JvmField val pressedScale: Float,
    @JvmField val onDragStarted: OverscrollEffect.(Offset) -> Unit,
    @JvmField val onDragEnd: (OverscrollEffect) -> Unit,
    val onDrag: (OverscrollEffect, IntSize, Offset) -> Unit,
) {
    /**
     * The visibility thresholds scale with visibilityThreshold, so the springs below stop once
     * motion falls under that step.
     */
    val releaseSpring = spring(dampingRatio = 1f, stiffness = 1000f, visibilityThreshold = visibilityThreshold)
    val bounceSpring = spring(dampingRatio = 0.5f, stiffness = 300f, visibilityThreshold = 10f * visibilityThreshold)
    val snapSpring = spring(dampingRatio = 1f, stiffness = 1000f, visibilityThreshold = 0.001f)
    val endSpring = spring(dampingRatio = 0.6f, stiffness = 250f, visibilityThreshold = 0.001f)
    val settleSpring = spring(dampingRatio = 0.7f, stiffness = 250f, visibilityThreshold = 0.001f)

    /**
     * Stops within visibilityThreshold of its target, matching releaseSpring.
     */
    @JvmField val offsetAnim = Animatable(initialValue, visibilityThreshold)
    @JvmField val stretchAnim = Animatable(0f, 5f)
    @JvmField val pressProgressAnim = Animatable(0f, 0.001f)
    val scaleXAnim = Animatable(1f, 0.001f)
    val scaleYAnim = Animatable(1f, 0.001f)

    private val mutatorMutex = MutatorMutex()
    @JvmField val velocityTracker = VelocityTracker()
    /**
     * Keyed on Unit, so the gesture loop is never restarted by later changes to the callbacks.
     */
    val pointerModifier: Modifier = Modifier.pointerInput(Unit) {
        awaitEachGesture {
            detectPressGestures(
                down = DrawBackdropEffect(this@OverscrollEffect, 0),
                move = { _, amount -> onDrag(this@OverscrollEffect, size, amount) },
                cancel = { OverscrollDerivedValues(this@OverscrollEffect, 0)() },
                up = DrawBackdropEffect(this@OverscrollEffect, 1),
            )
        }
        // Makes the pointerInput lambda end with Unit rather than the result of awaitEachGesture.
        Unit
    }

    fun settleTo(targetValue: Float) {
        // One settle at a time: a new one cancels the running one. The block presses, springs the
        // offset to the target, calms the stretch and releases (ControlStateUpdater).
        animationScope.launch {
            mutatorMutex.mutate(block = ControlStateUpdater(this@OverscrollEffect, targetValue, this, null) as suspend () -> Unit)
        }
    }

    fun getPressProgress(): Float {
        return pressProgressAnim.value
    }

    // The draw effects read these two.
    val progress: Float get() = getPressProgress()
    val stretch: Float get() = getStretchAnim()

    fun getOffsetFraction(): Float {
        val value = getOffsetAnim()
        // Maps the offset to 0..1 across valueRange; range 0..200 and offset 50 give 0.25. Values
        // outside the range give results outside 0..1.
        return (value - valueRange.start) / (valueRange.endInclusive - valueRange.start)
    }

    fun getOffsetAnim(): Float {
        return offsetAnim.value
    }

    fun getStretchAnim(): Float {
        return stretchAnim.value
    }

    fun updateVelocity() {
        // The current value is tracked on the x axis only; the velocity is scaled to the range width.
        velocityTracker.addPosition(System.currentTimeMillis(), Offset(getOffsetAnim(), 0f))
        val velocity = velocityTracker.calculateVelocity().x
        // Expresses velocity in range widths per second; 400 px/s over a 0..200 range gives 2.
        val normalizedVelocity = velocity / (valueRange.endInclusive - valueRange.start)
        // The stretch follows the velocity (the layer blocks squash the thumb by it); the value
        // itself stays where the caller put it.
        animationScope.launch { stretchAnim.animateTo(normalizedVelocity, bounceSpring) }
    }

    fun updateValue(value: Float) {
        // The value is used as an absolute position and kept inside valueRange.
        val clamped = value.coerceIn(valueRange)

        animationScope.launch {
            // Read before the snap, so stretch holds the jump size from the old offset to the new
            // one.
            val currentOffset = offsetAnim.value
            coroutineScope {
                launch {
                    offsetAnim.snapTo(clamped)
                }
                launch {
                    stretchAnim.snapTo(clamped - currentOffset)
                }
                launch {
                    pressProgressAnim.animateTo(1f, releaseSpring)
                }
            }
        }
    }
}
