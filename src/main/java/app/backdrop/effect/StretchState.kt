/*
 * Holds the press state for a highlight effect and exposes two modifiers that share it.
 * pointerModifier feeds gestures into OverscrollDrawHandler, which updates lastPosition and
 * launches animations on animationScope, and drawModifier reads pressProgressAnim and positionAnim
 * to draw the overlay. highlightPosition maps the draw size and the animated position to the
 * highlight origin. On Android 13 and later a RuntimeShader is created once per instance; below
 * that shader is null and drawing falls back to a plain tint.
 */
package app.backdrop.effect

import android.graphics.RuntimeShader
import android.os.Build
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import graphics.shader.ShaderFactory
import kotlinx.coroutines.CoroutineScope

class StretchState(
    val animationScope: CoroutineScope,
    val highlightPosition: (Size, Offset) -> Offset,
) {
    /**
     * A damping ratio of 0.5 lets press progress overshoot before it settles.
     */
    val pressProgressSpring = spring<Float>(
        dampingRatio = 0.5f,
        stiffness = 300f,
        visibilityThreshold = 0.001f,
    )

    val positionSpring = spring<Offset>(
        dampingRatio = 0.5f,
        stiffness = 300f,
        visibilityThreshold = Offset.VisibilityThreshold,
    )

    /**
     * Runs from 0 when released to 1 when pressed; the draw scales every overlay alpha by it.
     */
    val pressProgressAnim = Animatable(
        initialValue = 0f,
        visibilityThreshold = 0.001f,
    )

    val positionAnim = Animatable(
        initialValue = Offset.Zero,
        typeConverter = Offset.VectorConverter,
        visibilityThreshold = Offset.VisibilityThreshold,
    )

    /**
     * Set on each down and read by the release to snap positionAnim.
     */
    var lastPosition: Offset = Offset.Zero

    /**
     * RuntimeShader exists only from API 33, so older devices get null here.
     */
    val shader: RuntimeShader? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ShaderFactory.noOp()
        ShaderFactory.createPillShader()
    } else {
        null
    }

    val drawModifier: Modifier = Modifier.drawWithContent(
        OverscrollDrawHandler(this, 0),
    )

    val pointerModifier: Modifier = Modifier.pointerInput(animationScope) {
        awaitEachGesture {
            // Only down, up and cancel animate; moves are ignored, and a cancel releases as an up
            // does.
            detectPressGestures(
                down = OverscrollDrawHandler(this@StretchState, 1),
                move = { _, _ -> },
                cancel = { OverscrollDrawHandler(this@StretchState, 2)(null) },
                up = OverscrollDrawHandler(this@StretchState, 2),
            )
        }
    }

}
