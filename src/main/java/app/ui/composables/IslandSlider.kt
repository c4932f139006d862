/*
 * Draws a horizontal slider from a rounded track, a fill sized to the value and a circular thumb.
 * Two pointer-input handlers report changes through the caller's callbacks. The handlers share the
 * boxSize and pressed state with the drawing code: boxSize gives the pixel width used to place the
 * thumb, and pressed drives the thumb's grow animation.
 */
package app.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

@Composable
fun IslandSlider(value: Float, onValueChange: (Float) -> Unit, modifier: Modifier, onPressStart: () -> Unit, onRelease: () -> Unit, onCommit: () -> Unit, trackHeight: Dp, thumbSize: Dp, fillColor: Color, trackColor: Color) {
    val density: Density = LocalDensity.current
    // Starts at zero, so before the first layout the thumb position is clamped to 0.
    val boxSize     = remember { mutableStateOf(IntSize.Zero) }
    val pressed      = remember { mutableStateOf(value = false) }
    // Clamping applies only to drawing: a value of 1.4 draws as 1 and -0.2 draws as 0.
    val displayValue = value.coerceIn(
        minimumValue = 0f,
        maximumValue = 1f
    )
    // A damping ratio of 0.6 lets the scale overshoot slightly on press and on release.
    val thumbScale   = animateFloatAsState(
        targetValue = if (pressed.value) 1.3f else 1.0f,
        animationSpec = spring(
            dampingRatio = 0.6f,
            stiffness = 400f
        ),
        label = "thumb_scale"
    )

    Box(
        modifier = modifier.height(8.dp + thumbSize).fillMaxWidth().onSizeChanged { boxSize.value = it }
            .pointerInput(key1 = Unit, block = remember(onPressStart, onValueChange, onRelease, onCommit) {
                // Remembered against the four callbacks, so a new handler is built only when one
                // of them changes.
                GestureInputHandler(onPressStart, onValueChange, onRelease, onCommit, boxSize, pressed)
            }).pointerInput(key1 = Unit, block = remember(onPressStart, onValueChange, onRelease, onCommit) {
                GestureInputHandler(onPressStart, pressed, onRelease, onCommit, onValueChange, boxSize)
            }),
        contentAlignment = Alignment.CenterStart
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(trackHeight).clip(
            shape = RoundedCornerShape(
                percent = 50
            )
        ).background(color = trackColor))
        // fillMaxWidth takes a fraction here, so the fill covers displayValue of the track width
        // and has no width at 0.
        Box(modifier = Modifier.fillMaxWidth(displayValue).height(trackHeight).clip(
            shape = RoundedCornerShape(
                percent = 50
            )
        ).background(color = fillColor))
        // With a 300 px width, a value of 0.5 and a 20 px thumb, thumbX is 150 - 10 = 140.
        val width = boxSize.value.width.toFloat()
        // Thumb is centred on the current value and never starts left of the track.
        val thumbX = displayValue * width - density.run {
            thumbSize.toPx()
        } / 2
        // The offset uses the unscaled thumb size, so the press scale grows the thumb rightward
        // from a fixed left edge.
        Box(modifier = Modifier.offset(
            x = density.run {
                (if (thumbX < 0f) 0f else thumbX).toDp()
            }
        ).size(thumbSize * thumbScale.value).clip(
            shape = CircleShape
        ).background(color = fillColor))
    }
}
