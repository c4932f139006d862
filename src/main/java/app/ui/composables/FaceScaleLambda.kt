/*
 * Applies one float to whichever target the mode selects: modes 0 to 2 write rotation or alpha
 * into a GraphicsLayerScope, and any other mode fills a keyframes config with a 600 ms scale
 * bounce that peaks at value. The argument is cast to the type the mode expects, so a mismatched
 * argument throws ClassCastException.
 */
package app.ui.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.ui.graphics.GraphicsLayerScope

class FaceScaleLambda(private val value: Float, private val mode: Int) :
    (Any) -> Unit {
    override fun invoke(arg: Any) {
        when (mode) {
            0 -> {
                val scope = arg as GraphicsLayerScope
                scope.rotationZ = value
            }

            1 -> {
                val scope = arg as GraphicsLayerScope
                // Clamped, so a value of 1.3 gives alpha 1 and -0.2 gives 0.
                scope.alpha = value.coerceIn(0.0f, 1.0f)
            }

            2 -> {
                val scope = arg as GraphicsLayerScope
                scope.alpha = value
            }

            else -> {
                // The Float type argument is erased at run time, so this cast checks only the
                // config class.
                val config = arg as KeyframesSpec.KeyframesSpecConfig<Float>
                config.durationMillis = 600
                val restScale = 1.0f
                with(config) {
                    restScale at 0 using LinearEasing
                    // With value 1.1 the scale runs 1, 1.1, 0.95, 1.02, 1 at 0, 150, 300, 450 and
                    // 600 ms; each easing shapes the segment that starts at its keyframe.
                    value at 150 using FastOutSlowInEasing
                    0.95f at 300 using FastOutSlowInEasing
                    1.02f at 450 using FastOutSlowInEasing
                    restScale at 600 using LinearEasing
                }
            }
        }
    }
}
