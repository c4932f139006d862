/*
 * Runs as a suspending lambda over a coroutine scope, moving the shared Animatable colour back and
 * forth so anything reading colorPulse redraws with it.
 */
package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

/**
 * Endlessly animates [colorPulse] between a dark red and red.
 */
class ColorPulseAnimation(
    val colorPulse: Animatable<Color, AnimationVector4D>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The loop never exits by itself; it stops only when the running coroutine is cancelled,
        // and each animateTo suspends until its 800 ms leg ends.
        while (true) {
            colorPulse.animateTo(
                Color(0xFF440000),
                tween(800, easing = FastOutSlowInEasing)
            )
            colorPulse.animateTo(
                Color.Red,
                tween(800, easing = FastOutSlowInEasing)
            )
        }
    }
}
