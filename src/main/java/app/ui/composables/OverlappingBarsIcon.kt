/*
 * Draws two outlined pill-shaped bars side by side, rotated together so they look interlinked.
 * Each bar's shape and offset are computed without rotation, and the canvas is then rotated -30
 * degrees about the centre. Inside the area where the bars overlap, the left bar is redrawn over
 * the right bar's outline, but only on one side of a diagonal. This makes the left bar appear to
 * pass in front of the right bar there. Each save is matched by a restore in a finally block, so
 * neither the rotation nor the clip survives the call.
 */
package app.ui.composables

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlin.math.cos
import kotlin.math.sin

internal class OverlappingBarsIcon(
    private val sizeDp: Dp,
    private val strokeDp: Dp,
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        // Both axes use the width, so the icon is centred vertically only when the draw area is
        // square.
        val center = width / 2f
        val sizePx = with(drawScope) { sizeDp.toPx() }
        val strokePx = with(drawScope) { strokeDp.toPx() }
        // For sizePx 100 each bar is 82 by 42 px with a 21 px radius; dx is about 15.6 px and dy
        // is -9 px.
        val barHeight = 0.82f * sizePx
        val barWidth = 0.42f * sizePx
        val barRadius = barWidth / 2f
        val radians = Math.toRadians(-30.0)
        val spread = (sizePx * 0.18f).toDouble()
        val dx = (cos(radians) * spread).toFloat()
        val dy = (sin(radians) * spread).toFloat()
        val leftBar = Path()
        val leftX = center - dx - barRadius
        val halfHeight = barHeight / 2f
        // Because dy is negative, the left bar shifts down and the right bar shifts up.
        val leftY = center - dy - halfHeight
        leftBar.addRoundRect(RoundRect(leftX, leftY, leftX + barWidth, leftY + barHeight, barRadius, barRadius))
        val rightBar = Path()
        val rightX = dx + center - barRadius
        val rightY = dy + center - halfHeight
        rightBar.addRoundRect(RoundRect(rightX, rightY, rightX + barWidth, rightY + barHeight, barRadius, barRadius))
        val stroke = Stroke(width = strokePx, cap = StrokeCap.Round)
        val pivot = Offset(center, center)
        val drawContext = drawScope.drawContext
        val previousSize = drawContext.size
        drawContext.canvas.save()
        try {
            drawContext.transform.rotate(-30f, pivot)
            drawScope.drawPath(leftBar, color, style = stroke)
            drawScope.drawPath(rightBar, color, style = stroke)
            val overlap = Path()
            overlap.op(leftBar, rightBar, PathOperation.Intersect)
            val triangle = Path()
            // The triangle's vertices extend a full width past every edge, and its long side runs
            // along x + y = width, which passes through the centre.
            triangle.moveTo(-width, -width)
            triangle.lineTo(width * 2f, -width)
            triangle.lineTo(-width, width * 2f)
            triangle.close()
            // Only the upper-left half of the overlap, where the left bar is redrawn on top
            val clip = Path()
            clip.op(overlap, triangle, PathOperation.Intersect)
            val clipOp = ClipOp.Intersect
            val clipContext = drawScope.drawContext
            val clipPreviousSize = clipContext.size
            clipContext.canvas.save()
            try {
                clipContext.transform.clipPath(clip, clipOp)
                // This stroke is 2 px wider and black, so a 1 px dark edge remains on each side of
                // the coloured stroke painted over it.
                drawScope.drawPath(leftBar, Color.Black, style = Stroke(width = strokePx + 2f, cap = StrokeCap.Round))
                drawScope.drawPath(leftBar, color, style = stroke)
            } finally {
                // Restoring here removes only the clip; the outer restore removes the rotation.
                clipContext.canvas.restore()
                clipContext.size = clipPreviousSize
            }
        } finally {
            drawContext.canvas.restore()
            drawContext.size = previousSize
        }
    }
}
