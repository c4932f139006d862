/*
 * Draws a small line icon into any DrawScope: a stroked circle, one hand from the center and two
 * short ticks outside the rim. All sizes derive from the radius argument in pixels, while position
 * comes from the scope's own center.
 */
package app.ui.composables

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import kotlin.math.cos
import kotlin.math.sin

/**
 * Implementing the function type lets an instance be passed wherever a draw callback is expected.
 */
class RadialTickIcon(
    private val radius: Dp,
    private val tint: Color,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Stroke is 11% of radius, floored at 1.5px: 24px gives 2.64px; 10px would give 1.1px,
        // raised to 1.5px.
        val strokeW = (with(drawScope) { radius.toPx() } * 0.11f).coerceAtLeast(1.5f)
        // Continuing 24px: 12 − 2.64 × 1.2 = 8.83px.
        val r = with(drawScope) { radius.toPx() } / 2 - strokeW * 1.2f
        val cx = drawScope.center

        // Outer circle
        drawScope.drawCircle(
            color = tint,
            radius = r,
            style = Stroke(width = strokeW, cap = StrokeCap.Butt),
        )

        // Hand from the center, 35° clockwise from 12 o'clock, 55% of the circle's radius
        val hourLen = r * 0.55f
        drawScope.drawLine(
            color = tint,
            start = cx,
            end =
                Offset(
                    cx.x + hourLen * sin(Math.toRadians(35.0)).toFloat(),
                    cx.y - hourLen * cos(Math.toRadians(35.0)).toFloat(),
                ),
            strokeWidth = strokeW,
            cap = StrokeCap.Round,
        )

        // Ticks at 0° and 45° (clockwise from 12 o'clock), pointing outward from the circle edge
        val tickLen = (with(drawScope) { radius.toPx() } * 0.16f).coerceAtLeast(1.0f)
        val tickAngles = listOf(0.0, 45.0)
        for (angle in tickAngles) {
            // Angles run clockwise from 12 o'clock because x adds sin, y subtracts cos, and screen
            // y grows downward.
            val rad = Math.toRadians(angle)
            val tickStart = r
            // tickEnd is the larger radius: each tick runs from the circle edge
            // outward by tickLen.
            val tickEnd = r + tickLen
            drawScope.drawLine(
                color = tint,
                start =
                    Offset(
                        cx.x + tickStart * sin(rad).toFloat(),
                        cx.y - tickStart * cos(rad).toFloat(),
                    ),
                end =
                    Offset(
                        cx.x + tickEnd * sin(rad).toFloat(),
                        cx.y - tickEnd * cos(rad).toFloat(),
                    ),
                strokeWidth = strokeW,
                cap = StrokeCap.Round,
            )
        }
    }

}
