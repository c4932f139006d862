/*
 * Draws a white arch centred horizontally. Two vertical legs are joined over the top by a
 * semicircle whose diameter is arcSize, and the legs' feet sit bottomInset above the bottom edge.
 * The path is stroked with round caps and joins.
 */
package app.ui.composables

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class CanvasArcDrawer(
    private val arcSize: Dp,
    private val lineLength: Dp,
    private val bottomInset: Dp,
    private val strokeWidth: Dp,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        draw(scope)
    }


    private fun draw(scope: DrawScope) {
        with(scope) {
            val arcSizePx: Float = arcSize.toPx()
            val lineLengthPx: Float = lineLength.toPx()
            val startX: Float = (size.width - arcSizePx) / 2.0f
            val bottomY: Float = size.height - bottomInset.toPx()
            val path: Path = Path()
            path.moveTo(startX, bottomY)
            path.lineTo(startX, bottomY - lineLengthPx)
            val arcEndX: Float = startX + arcSizePx
            val arcCenterY: Float = bottomY - lineLengthPx
            path.arcTo(Rect(startX, arcCenterY - arcSizePx / 2.0f, arcEndX, arcCenterY + arcSizePx / 2.0f), 180.0f, 180.0f, false)
            path.lineTo(arcEndX, bottomY)
            drawPath(
                path,
                Color.White,
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
            )
        }
    }

}
