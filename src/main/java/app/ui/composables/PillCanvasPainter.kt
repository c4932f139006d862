/*
 * Draws a white rounded rectangle of fixed dp size, centered horizontally and resting on the
 * bottom edge of its draw area. Implementing (DrawScope) -> Unit lets an instance be passed
 * wherever a drawing lambda is expected.
 */
package app.ui.composables

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class PillCanvasPainter(
    private val width: Float,
    private val height: Float,
    private val cornerScale: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        val color = Color.White
        // Horizontally centered, aligned to the bottom edge of the canvas
        val offset = Offset(
            x = (this.size.width - width.dp.toPx()) / 2,
            y = this.size.height - height.dp.toPx()
        )
        with(this) {
            // Radius is 1.5dp times cornerScale on both axes, so a cornerScale of 2 gives a 3dp
            // radius.
            drawRoundRect(
                color = color,
                topLeft = offset,
                size = Size(width = width.dp.toPx(), height = height.dp.toPx()),
                cornerRadius = CornerRadius(1.5.dp.toPx() * cornerScale, 1.5.dp.toPx() * cornerScale)
            )
        }
    }
}
