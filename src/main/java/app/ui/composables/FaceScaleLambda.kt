package app.ui.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.backdrop.effect.CoroutineUtils

class FaceScaleLambda(private val value: Float, private val mode: Int) :
    (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                val scope = p1 as GraphicsLayerScope
                scope.rotationZ = value
            }

            1 -> {
                val scope = p1 as GraphicsLayerScope
                // Mode 1 clamps alpha into 0..1, while mode 2 writes value unchanged.
                scope.alpha = CoroutineUtils.clamp(value, 0.0f, 1.0f)
            }

            2 -> {
                val scope = p1 as GraphicsLayerScope
                scope.alpha = value
            }

            else -> {
                // Any mode other than 0, 1 or 2 treats the argument as a keyframes config, and the
                // cast fails if it is a graphics layer.
                val config = p1 as KeyframesSpec.KeyframesSpecConfig<Float>
                // Over 600 ms the scale starts at 1, reaches value at 150, dips to 0.95 at 300,
                // overshoots to 1.02 at 450 and settles back to 1 at 600.
                config.durationMillis = 600
                val f = 1.0f
                config.with(config.at(f, 0), LinearEasing)
                config.with(config.at(value, 150), FastOutSlowInEasing)
                config.with(config.at(0.95f, 300), FastOutSlowInEasing)
                config.with(config.at(1.02f, 450), FastOutSlowInEasing)
                config.with(config.at(f, 600), LinearEasing)
            }
        }
    }
}
