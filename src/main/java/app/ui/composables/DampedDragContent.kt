package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import app.backdrop.effect.OverscrollEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drag handler: adds the horizontal drag, divided by [scale] and signed by [reverse], to the
 * current target offset, keeps it within 0..4, then animates [animatedOffset] toward the same
 * drag, also in units of [scale].
 */
class DampedDragContent(
    val scale: Float,
    val reverse: Boolean,
    val scope: CoroutineScope,
    val animatedOffset: Animatable<Float, AnimationVector1D>,
) : (OverscrollEffect, IntSize, Offset) -> Unit {
    /**
     * The new target is the current target plus the drag divided by scale. For example, with scale
     * 100, reverse false and a current target of 2, a drag of 150 px gives 2 − 1.5 = 0.5. Results
     * outside 0..4 are clamped, so a long drag stops at the edge rather than overshooting.
     */
    override fun invoke(effect: OverscrollEffect, size: IntSize, dragOffset: Offset) {
        val current = effect.offsetAnim.targetValue
        val raw = current + dragOffset.x / scale * (if (reverse) 1f else -1f)
        effect.updateValue(raw.coerceIn(0f, 4f))
        // Each drag event launches a new animation. The new animateTo cancels any one still
        // running on the same Animatable, so the offset follows the most recent drag.
        scope.launch { animatedOffset.animateTo(dragOffset.x / scale) }
    }
}
