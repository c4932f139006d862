package app.backdrop.effect

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Drives a draggable value inside valueRange together with stretch, pull, scale and alpha
 * animations; gesture callbacks are supplied by the caller.
 */
class OverscrollEffect(
    private val animationScope: CoroutineScope,
    initialValue: Float,
    private val valueRange: ClosedFloatingPointRange<Float>,
    maxStretch: Float,
    private val maxOffset: Float,
    private val onDragDelta: (PointerInputChange, Offset) -> Unit,
    private val onDragEnd: (OverscrollEffect) -> Unit,
    private val onFling: (PointerInputChange, Offset, Velocity) -> Unit,
) {
    /**
     * The visibility thresholds scale with maxStretch, so the springs below stop once motion falls
     * under that step.
     */
    val releaseSpring = spring(dampingRatio = 1f, stiffness = 1000f, visibilityThreshold = maxStretch)
    val bounceSpring = spring(dampingRatio = 0.5f, stiffness = 300f, visibilityThreshold = 10f * maxStretch)
    private val snapSpring = spring(dampingRatio = 1f, stiffness = 1000f, visibilityThreshold = 0.001f)
    private val endSpring = spring(dampingRatio = 0.6f, stiffness = 250f, visibilityThreshold = 0.001f)
    private val settleSpring = spring(dampingRatio = 0.7f, stiffness = 250f, visibilityThreshold = 0.001f)

    /**
     * Uses maxStretch as its visibility threshold, matching releaseSpring.
     */
    private val offsetAnim = Animatable(initialValue, maxStretch)
    private val stretchAnim = Animatable(0f, 5f)
    private val pullProgress = Animatable(0f, 0.001f)
    private val scaleAnim = Animatable(1f, 0.001f)
    private val alphaAnim = Animatable(1f, 0.001f)

    private val mutatorMutex = MutatorMutex()
    private val velocityTracker = VelocityTracker()
    /**
     * Keyed on Unit, so the gesture loop is never restarted by later changes to the callbacks.
     */
    val pointerModifier: Modifier = Modifier.pointerInput(Unit) {
        awaitEachGesture {
            detectPressGestures(
                down = { change ->
                    velocityTracker.resetTracking()
                    onDragDelta(change, change.position)
                },
                move = { start, amount ->
                    velocityTracker.addPosition(start.uptimeMillis, start.position)
                    onDragDelta(start, amount)
                },
                cancel = {
                    onDragEnd(this@OverscrollEffect)
                },
                up = { change ->
                    onFling(change, change.position, velocityTracker.calculateVelocity())
                },
            )
        }
        // Makes the pointerInput lambda end with Unit rather than the result of awaitEachGesture.
        Unit
    }

    fun settleTo(targetValue: Float) {
        // All child animations share one coroutineScope, so this launch finishes only after every
        // one of them has settled.
        animationScope.launch {
            val currentVal = offsetAnim.value
            // Within half of maxOffset of the target counts as near; for example maxOffset 200 and
            // target 100 leave 50 to 150 as near.
            val distance = maxOffset / 2f
            coroutineScope {
                when {
                    // Far below or far above the target both shrink scale and alpha only to 0.3,
                    // while a near release fades them to 0.
                    currentVal < targetValue - distance -> {
                        launch { scaleAnim.animateTo(0.3f, endSpring) }
                        launch { alphaAnim.animateTo(0.3f, endSpring) }
                    }
                    currentVal > targetValue + distance -> {
                        launch { scaleAnim.animateTo(0.3f, endSpring) }
                        launch { alphaAnim.animateTo(0.3f, endSpring) }
                    }
                    else -> {
                        launch { scaleAnim.animateTo(0f, endSpring) }
                        launch { alphaAnim.animateTo(0f, endSpring) }
                    }
                }
                launch {
                    stretchAnim.animateTo(0f, settleSpring)
                }
                launch {
                    pullProgress.animateTo(0f, releaseSpring)
                }
                launch {
                    offsetAnim.animateTo(targetValue, settleSpring)
                }
            }
        }
    }

    fun getPullProgress(): Float {
        return pullProgress.value
    }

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

    fun flingRelease() {
        // The current value is tracked on the x axis only; the velocity is scaled to the range width.
        velocityTracker.addPosition(System.currentTimeMillis(), Offset(getOffsetAnim(), 0f))
        val velocity = velocityTracker.calculateVelocity().x
        // Expresses velocity in range widths per second; 400 px/s over a 0..200 range gives 2.
        val normalizedVelocity = velocity / (valueRange.endInclusive - valueRange.start)
        animationScope.launch {
            coroutineScope {
                val jobs = mutableListOf<Job>()

                jobs.add(launch {
                    offsetAnim.animateTo(
                        targetValue = getOffsetAnim(),
                        initialVelocity = normalizedVelocity,
                        animationSpec = snapSpring,
                    )
                })

                jobs.add(launch {
                    stretchAnim.animateTo(0f, snapSpring)
                })

                jobs.add(launch {
                    pullProgress.animateTo(1f, snapSpring)
                })

                // Waits for the snap phase before the offset is read to choose a side.
                jobs.forEach { it.join() }

                jobs.add(launch {
                    pullProgress.animateTo(0f, releaseSpring)
                })

                // Sends the value to whichever end of the range is nearer; on an exact midpoint it
                // goes to the end.
                val target = if (offsetAnim.value >= (valueRange.endInclusive + valueRange.start) / 2f)
                    valueRange.endInclusive
                else
                    valueRange.start

                jobs.add(launch {
                    offsetAnim.animateTo(target, bounceSpring)
                })
            }
        }
    }

    fun dragBy(dragAmount: Float) {
        // The drag amount is used as an absolute position and kept inside valueRange.
        val clamped = dragAmount.coerceIn(valueRange)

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
                    pullProgress.animateTo(1f, releaseSpring)
                }
            }
        }
    }
}
