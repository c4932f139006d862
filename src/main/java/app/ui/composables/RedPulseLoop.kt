/*
 * Pulses a color animatable between Color(0xFF440000) and Color.Red in 800 ms eased legs, forever;
 * it never returns, so it stops only when its coroutine is cancelled.
 */
package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color

suspend fun redPulseLoop(colorAnimatable: Animatable<Color, AnimationVector4D>): Nothing {
    // The first leg moves from whatever color is held, so every loop begins from the same color.
    colorAnimatable.animateTo(Color(0xFF440000), tween(800, easing = FastOutSlowInEasing))
    while (true) {
        colorAnimatable.animateTo(Color.Red, tween(800, easing = FastOutSlowInEasing))
        colorAnimatable.animateTo(Color(0xFF440000), tween(800, easing = FastOutSlowInEasing))
    }
}
