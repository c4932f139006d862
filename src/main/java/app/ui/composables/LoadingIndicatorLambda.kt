/*
 * One callable object serves as a draw block or a graphics-layer block, driven by a single
 * Animatable. Each invoke reads progress.value, so every call draws the animation's current frame.
 * The argument must match kind: a DrawScope for 0 and a GraphicsLayerScope for any other value, or
 * the cast throws ClassCastException.
 */
package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

// kind 0 draws the check mark up to the animated progress, 1 rotates the layer, anything else scales it.
class LoadingIndicatorLambda(private val progress: Animatable<Float, AnimationVector1D>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val draw = value as DrawScope
                with(draw) {
                    // The width is converted from dp on every call, so it follows the screen
                    // density.
                    val stroke = 2.5f.dp.toPx()
                    val checkColor = Color(0xFF4CAF50)

                    // The points are fractions of size, so in a 100x100 area the mark runs from
                    // (20,50) to (45,75) to (80,30).
                    val checkPath = Path().apply {
                        moveTo(size.width * 0.2f, size.height * 0.5f)
                        lineTo(size.width * 0.45f, size.height * 0.75f)
                        lineTo(size.width * 0.8f, size.height * 0.3f)
                    }

                    val pathMeasure = PathMeasure().apply { setPath(checkPath, false) }
                    val targetPath = Path()
                    // This keeps the first length × progress of the path. In 100x100 the legs are
                    // about 35.4 and 57.0 long, so progress 0.5 (about 46.2) draws the whole first
                    // leg and about 10.8 of the second.
                    pathMeasure.getSegment(0f, pathMeasure.length * progress.value, targetPath, true)

                    drawPath(path = targetPath, color = checkColor, style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round))
                }
            }
            // The progress value is used directly as degrees.
            1 -> (value as GraphicsLayerScope).rotationZ = progress.value
            else -> {
                val layer = value as GraphicsLayerScope
                // Using the same value on both axes keeps the scaling uniform, with 1 meaning
                // natural size.
                layer.scaleX = progress.value
                layer.scaleY = progress.value
            }
        }
    }
}
