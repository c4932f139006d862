/*
 * Turns each horizontal drag delta into a new slider value, animates the overscroll effect toward
 * it and reports it through onValueChange. The dragging flag and the drag-start haptic fire on
 * every call.
 */
package app.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import app.prefs.AccentCallbacks
import app.backdrop.effect.OverscrollEffect
import app.backdrop.effect.SpringAnimateToCoroutine
import kotlinx.coroutines.launch

class SliderDragHandler(
    private val haptics: AccentCallbacks?,
    private val range: ClosedFloatingPointRange<Float>,
    private val width: Int,
    private val reversed: Boolean,
    private val onValueChange: (Float) -> Unit,
    private val isDragging: MutableState<Boolean>
) : (OverscrollEffect, IntSize, Offset) -> Unit {
    override fun invoke(effect: OverscrollEffect, size: IntSize, delta: Offset) {
        isDragging.value = true
        haptics?.onDragStart()
        val span = range.endInclusive - range.start
        // Pixels map to value units by width: a 100 px drag on a 400 px track over 0..1 shifts the
        // value by 0.25.
        val deltaValue = delta.x / width * span
        // Starts from the effect's pending target rather than its current value, so quick
        // successive deltas accumulate. Unreversed sliders subtract the delta.
        val newValue = if (reversed) {
            (effect.offsetAnim.targetValue + deltaValue).coerceIn(range)
        } else {
            (effect.offsetAnim.targetValue - deltaValue).coerceIn(range)
        }
        effect.animationScope.launch(
            block = SpringAnimateToCoroutine(
                effect,
                newValue.coerceIn(effect.valueRange),
                null,
                1
            )
        )
        onValueChange.invoke(newValue)
    }
}
