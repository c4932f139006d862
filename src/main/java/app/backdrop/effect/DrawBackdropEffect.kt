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

/**
 * One callback type for pointer, layer and draw lambdas; the variant fixes which scope type invoke
 * casts its argument to, and a mismatch throws ClassCastException.
 */
class DrawBackdropEffect(
    val owner: OverscrollEffect,
    val variant: Int,
) : Function1<Any?, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?) {
        when (variant) {
            0 -> {
                val change = scope as PointerInputChange
                owner.onDragDelta(owner, change.position)
                // Tracking is reset after the drag delta is applied, so each new velocity
                // measurement starts from this change.
                owner.velocityTracker.resetTracking()
                owner.animationScope.launch(block = GestureResetCoroutine(owner, null, 0) as suspend CoroutineScope.() -> Unit)
            }
            1 -> {
                val change = scope as PointerInputChange
                owner.onDragEnd(owner)
                owner.animationScope.launch(block = EffectAnimation(owner, null, 1))
            }
            2 -> {
                owner.flingRelease()
            }
            3 -> {
                val gl = scope as GraphicsLayerScope
                gl.scaleX = owner.scaleAnim.value
                gl.scaleY = owner.alphaAnim.value
                // Example: offset 2 gives mag 0.2, so scaleX factor 0.15 divides sx by 0.85 and
                // scaleY factor 0.05 multiplies sy by 0.95.
                val mag = owner.offset / 10f

                // Widen and flatten with the offset, each factor clamped to [-0.2, 0.2]
                val sx = gl.scaleX
                // Clamping the factor to at most 0.2 keeps the divisor 1 - sclampB at 0.8 or
                // above, so it never reaches zero.
                val sclampA = if (mag * 0.75f < -0.2f) -0.2f else mag * 0.75f
                val sclampB = if (sclampA > 0.2f) 0.2f else sclampA
                gl.scaleX = sx / (1f - sclampB)

                val sy = gl.scaleY
                val sclampC = if (mag * 0.25f < -0.2f) -0.2f else mag * 0.25f
                val sclampD = if (sclampC > 0.2f) 0.2f else sclampC
                gl.scaleY = sy * (1f - sclampD)
            }
            4 -> {
                val gl = scope as GraphicsLayerScope
                // Example: offset -10 gives 0.5, scale 1.01; from offset 20 either way the scale
                // holds at 1.02.
                val ratio = abs(owner.offset) / 20f
                // abs never yields a negative, so only the upper clamp can take effect.
                val clampLo = if (ratio < 0f) 0f else ratio
                val clamp = if (clampLo > 1f) 1f else clampLo
                val scale = lerp(1f, 1.02f, clamp)
                gl.scaleX = scale
                gl.scaleY = scale
            }
            5 -> {
                val dbs = scope as BackdropEffectScope
                val p = owner.progress
                val stretchPx = with(dbs) { Dp(10f).toPx() }
                val boostPx = with(dbs) { Dp(14f).toPx() }
                dbs.lens(stretchPx * p, boostPx * p, chromaticAberration = true)
            }
            6 -> {
                val dbs = scope as BackdropEffectScope
                val p = owner.progress
                // Saturates the backdrop under the blur
                dbs.vibrancy()
                // Blur is fixed at 8 dp here, unlike variants 7 and 10 where it fades out as
                // progress rises.
                dbs.blur(with(dbs) { Dp(8f).toPx() })
                val stretchPx2 = with(dbs) { Dp(24f).toPx() }
                val boostPx2 = with(dbs) { Dp(24f).toPx() }
                dbs.lens(stretchPx2 * p, boostPx2 * p)
            }
            7 -> {
                val dbs = scope as BackdropEffectScope
                val p = owner.progress
                // Full 8 dp blur at progress 0, none at progress 1, while the lens grows with
                // progress.
                dbs.blur(with(dbs) { Dp(8f).toPx() } * (1f - p))
                val stretchPx = with(dbs) { Dp(10f).toPx() }
                val boostPx = with(dbs) { Dp(14f).toPx() }
                dbs.lens(stretchPx * p, boostPx * p, chromaticAberration = true)
            }
            8 -> {
                val gl = scope as GraphicsLayerScope
                gl.scaleX = owner.scaleAnim.value
                gl.scaleY = owner.alphaAnim.value
                val mag = owner.offset / 10f

                val sx = gl.scaleX
                val sclampA = if (mag * 0.75f < -0.2f) -0.2f else mag * 0.75f
                val sclampB = if (sclampA > 0.2f) 0.2f else sclampA
                gl.scaleX = sx / (1f - sclampB)

                val sy = gl.scaleY
                val sclampC = if (mag * 0.25f < -0.2f) -0.2f else mag * 0.25f
                val sclampD = if (sclampC > 0.2f) 0.2f else sclampC
                gl.scaleY = sy * (1f - sclampD)
            }
            9 -> {
                val dds = scope as DrawScope
                val p = owner.progress
                // White veil fades out with progress: fully opaque at 0, transparent at 1.
                dds.drawRect(color = Color.White.copy(alpha = 1f - p))
            }
            10 -> {
                val dbs = scope as BackdropEffectScope
                val p = owner.progress
                dbs.blur(with(dbs) { Dp(8f).toPx() } * (1f - p))
                val stretchPx = with(dbs) { Dp(5f).toPx() }
                val boostPx = with(dbs) { Dp(10f).toPx() }
                dbs.lens(stretchPx * p, boostPx * p, chromaticAberration = true)
            }
            11 -> {
                val gl = scope as GraphicsLayerScope
                gl.scaleX = owner.scaleAnim.value
                gl.scaleY = owner.alphaAnim.value
                // Dividing by 50 instead of 10 makes this variant five times less sensitive:
                // offset 10 gives factors 0.15 and 0.05.
                val mag = owner.offset / 50f

                val sx = gl.scaleX
                val sclampA = if (mag * 0.75f < -0.2f) -0.2f else mag * 0.75f
                val sclampB = if (sclampA > 0.2f) 0.2f else sclampA
                gl.scaleX = sx / (1f - sclampB)

                val sy = gl.scaleY
                val sclampC = if (mag * 0.25f < -0.2f) -0.2f else mag * 0.25f
                val sclampD = if (sclampC > 0.2f) 0.2f else sclampC
                gl.scaleY = sy * (1f - sclampD)
            }
            else -> {
                val dds = scope as DrawScope
                val p = owner.progress
                dds.drawRect(color = Color.White.copy(alpha = 1f - p))
            }
        }
    }
}
