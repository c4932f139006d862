/*
 * Runs one of several callbacks for the owner's overscroll effect, chosen by a variant number
 * fixed at construction: drag start, drag end and velocity updates, graphics-layer scaling,
 * backdrop blur and lens effects, and a white overlay drawn over content. Every branch reads its
 * state from the owner, such as stretch, progress and the scaleXAnim and scaleYAnim values. The
 * two drag branches launch coroutines on the owner's animationScope, and drag end's coroutine
 * returns press progress and scale to rest. Each branch casts the untyped argument to the scope
 * type it needs, so a scope of the wrong type fails with a ClassCastException.
 */
package app.backdrop.effect

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.util.lerp
import com.kyant.backdrop.BackdropEffectScope
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.effects.vibrancy
import kotlinx.coroutines.CoroutineScope
import kotlin.math.abs
import kotlinx.coroutines.launch

class DrawBackdropEffect(
    val owner: OverscrollEffect,
    val variant: Int,
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?) {
        // Variants 0 to 2 handle input, 3, 4, 8 and 11 set layer scale, 5, 6, 7 and 10 apply
        // backdrop effects, and 9 and every other value draw the overlay.
        when (variant) {
            0 -> {
                val change = scope as PointerInputChange
                owner.onDragStarted(owner, change.position)
                // Tracking is reset after the drag start is applied, so each new velocity
                // measurement starts from this change.
                owner.velocityTracker.resetTracking()
                owner.animationScope.launch(block = GestureResetCoroutine(owner, null, 0) as suspend CoroutineScope.() -> Unit)
            }
            1 -> {
                val change = scope as PointerInputChange
                owner.onDragEnd(owner)
                // onDragEnd runs before the release is launched. EffectAnimation waits until the
                // offset is within 2.5% of the range of its target, then runs animateSequence 4 to
                // 6.
                owner.animationScope.launch(block = EffectAnimation(owner, null, 1))
            }
            2 -> {
                // The argument is ignored here.
                owner.updateVelocity()
            }
            3 -> {
                val layer = scope as GraphicsLayerScope
                // The stretch distortion below multiplies on top of these animated press scales
                // rather than replacing them.
                layer.scaleX = owner.scaleXAnim.value
                layer.scaleY = owner.scaleYAnim.value
                // Example: stretch 2 gives mag 0.2, so scaleX factor 0.15 divides sx by 0.85 and
                // scaleY factor 0.05 multiplies sy by 0.95.
                val mag = owner.stretch / 10f

                // Widen and flatten with the stretch, each factor clamped to [-0.2, 0.2]
                val sx = layer.scaleX
                // Clamping the factor to at most 0.2 keeps the divisor 1 - widen at 0.8 or
                // above, so it never reaches zero.
                val widenAtLeast = if (mag * 0.75f < -0.2f) -0.2f else mag * 0.75f
                // Negative stretch narrows instead: stretch -4 gives mag -0.4, so widen is -0.3
                // clamped to -0.2 and scaleX becomes sx / 1.2. The clamp is reached from a stretch
                // of about 2.67 in either direction.
                val widen = if (widenAtLeast > 0.2f) 0.2f else widenAtLeast
                layer.scaleX = sx / (1f - widen)

                val sy = layer.scaleY
                val flattenAtLeast = if (mag * 0.25f < -0.2f) -0.2f else mag * 0.25f
                // With stretch -4, flatten is -0.1 and scaleY becomes sy * 1.1, so the layer grows
                // taller while it narrows. The clamp is reached at a stretch of 8.
                val flatten = if (flattenAtLeast > 0.2f) 0.2f else flattenAtLeast
                layer.scaleY = sy * (1f - flatten)
            }
            4 -> {
                val layer = scope as GraphicsLayerScope
                // Example: stretch -10 gives 0.5, scale 1.01; from stretch 20 either way the scale
                // holds at 1.02.
                val ratio = abs(owner.stretch) / 20f
                val clampLo = if (ratio < 0f) 0f else ratio
                val clamp = if (clampLo > 1f) 1f else clampLo
                val scale = lerp(1f, 1.02f, clamp)
                // Both axes get the same scale, and scaleXAnim and scaleYAnim are not read, unlike
                // in variants 3, 8 and 11.
                layer.scaleX = scale
                layer.scaleY = scale
            }
            5 -> {
                val effectScope = scope as BackdropEffectScope
                val p = owner.progress
                // The dp sizes are converted with the effect scope's density. Both are multiplied
                // by progress, so at progress 0 the lens has no height or refraction.
                val refractionHeight = with(effectScope) { Dp(10f).toPx() }
                val refractionAmount = with(effectScope) { Dp(14f).toPx() }
                effectScope.lens(refractionHeight * p, refractionAmount * p, chromaticAberration = true)
            }
            6 -> {
                val effectScope = scope as BackdropEffectScope
                val p = owner.progress
                // Saturates the backdrop under the blur
                effectScope.vibrancy()
                // Unlike variants 7 and 10, this blur stays at 8 dp whatever the progress, and
                // only the lens grows with progress.
                effectScope.blur(with(effectScope) { Dp(8f).toPx() })
                val refractionHeight = with(effectScope) { Dp(24f).toPx() }
                val refractionAmount = with(effectScope) { Dp(24f).toPx() }
                effectScope.lens(refractionHeight * p, refractionAmount * p)
            }
            7 -> {
                val effectScope = scope as BackdropEffectScope
                val p = owner.progress
                // Full 8 dp blur at progress 0, none at progress 1, while the lens grows with
                // progress.
                effectScope.blur(with(effectScope) { Dp(8f).toPx() } * (1f - p))
                val refractionHeight = with(effectScope) { Dp(10f).toPx() }
                val refractionAmount = with(effectScope) { Dp(14f).toPx() }
                effectScope.lens(refractionHeight * p, refractionAmount * p, chromaticAberration = true)
            }
            8 -> {
                val layer = scope as GraphicsLayerScope
                // Same scaling as variant 3, with the same divisor of 10.
                layer.scaleX = owner.scaleXAnim.value
                layer.scaleY = owner.scaleYAnim.value
                val mag = owner.stretch / 10f

                val sx = layer.scaleX
                val widenAtLeast = if (mag * 0.75f < -0.2f) -0.2f else mag * 0.75f
                val widen = if (widenAtLeast > 0.2f) 0.2f else widenAtLeast
                layer.scaleX = sx / (1f - widen)

                val sy = layer.scaleY
                val flattenAtLeast = if (mag * 0.25f < -0.2f) -0.2f else mag * 0.25f
                val flatten = if (flattenAtLeast > 0.2f) 0.2f else flattenAtLeast
                layer.scaleY = sy * (1f - flatten)
            }
            9 -> {
                val drawScope = scope as DrawScope
                val p = owner.progress
                // Progress 0 gives opaque white and progress 1 gives no overlay; progress 0.25
                // gives alpha 0.75.
                drawScope.drawRect(color = Color.White.copy(alpha = 1f - p))
            }
            10 -> {
                val effectScope = scope as BackdropEffectScope
                val p = owner.progress
                effectScope.blur(with(effectScope) { Dp(8f).toPx() } * (1f - p))
                // The lens is smaller than in variants 5 and 7: 5 dp height and 10 dp refraction
                // against 10 dp and 14 dp.
                val refractionHeight = with(effectScope) { Dp(5f).toPx() }
                val refractionAmount = with(effectScope) { Dp(10f).toPx() }
                effectScope.lens(refractionHeight * p, refractionAmount * p, chromaticAberration = true)
            }
            11 -> {
                val layer = scope as GraphicsLayerScope
                layer.scaleX = owner.scaleXAnim.value
                layer.scaleY = owner.scaleYAnim.value
                // Dividing by 50 instead of 10 makes this variant five times less sensitive:
                // stretch 10 gives factors 0.15 and 0.05.
                val mag = owner.stretch / 50f

                val sx = layer.scaleX
                val widenAtLeast = if (mag * 0.75f < -0.2f) -0.2f else mag * 0.75f
                val widen = if (widenAtLeast > 0.2f) 0.2f else widenAtLeast
                // With the divisor 50, widen reaches its 0.2 clamp at a stretch of about 13.3 and
                // flatten at 40, against about 2.67 and 8 in variant 3.
                layer.scaleX = sx / (1f - widen)

                val sy = layer.scaleY
                val flattenAtLeast = if (mag * 0.25f < -0.2f) -0.2f else mag * 0.25f
                val flatten = if (flattenAtLeast > 0.2f) 0.2f else flattenAtLeast
                layer.scaleY = sy * (1f - flatten)
            }
            else -> {
                val drawScope = scope as DrawScope
                val p = owner.progress
                // Handles every variant above 11 or below 0 the same way as variant 9.
                drawScope.drawRect(color = Color.White.copy(alpha = 1f - p))
            }
        }
    }
}
