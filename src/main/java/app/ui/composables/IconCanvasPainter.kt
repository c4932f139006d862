/*
 * Paints one of several small icons into a Compose DrawScope, chosen by the kind fixed at
 * construction; an instance is itself a function of DrawScope, so it can be passed wherever a draw
 * lambda is expected. Kinds 3 and 4 trace a face framed by four corner brackets, with positions
 * taken as fractions of scope.size and stroke widths converted from dp. Every other kind,
 * including unlisted values, fills the whole area with the single color. Paths and strokes are
 * rebuilt on each call.
 */
package app.ui.composables

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

internal class IconCanvasPainter(
    private val color: Color,
    private val kind: Int,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        when (kind) {
            0 -> scope.drawRect(color)
            1 -> scope.drawRect(color)
            2 -> scope.drawRect(color)
            3 -> {
                // Dp values become pixels through the scope's density, so line width and bracket
                // leg length stay fixed in dp while the face features below scale with the size.
                val strokeW = with(scope) { Dp(1.6f).toPx() }
                val corner = with(scope) { Dp(4f).toPx() }

                // Square corner brackets around the face
                val framePath =
                    Path().apply {
                        // Each bracket is its own subpath started by moveTo: two legs of length
                        // corner meeting at a sharp corner. On an area 24dp wide, for example, the
                        // top edge shows 4dp at each end and a 16dp gap.
                        moveTo(0f, corner)
                        lineTo(0f, 0f)
                        lineTo(corner, 0f)
                        moveTo(scope.size.width - corner, 0f)
                        lineTo(scope.size.width, 0f)
                        lineTo(scope.size.width, corner)
                        moveTo(scope.size.width, scope.size.height - corner)
                        lineTo(scope.size.width, scope.size.height)
                        lineTo(scope.size.width - corner, scope.size.height)
                        moveTo(corner, scope.size.height)
                        lineTo(0f, scope.size.height)
                        lineTo(0f, scope.size.height - corner)
                    }
                val stroke =
                    Stroke(
                        width = strokeW,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round,
                    )
                // A single drawPath strokes all four brackets because they share one Path; the
                // round join rounds the stroke at each bracket's corner.
                scope.drawPath(framePath, color, style = stroke)

                // Eyes
                val eyeR = with(scope) { Dp(1.2f).toPx() }
                // Both eyes sit at 35% of the height, symmetric at 35% and 65% of the width; eyeR
                // is a fixed 1.2dp, so they do not grow with the icon.
                val eyeY = scope.size.height * 0.35f
                scope.drawCircle(
                    color,
                    eyeR,
                    Offset(scope.size.width * 0.35f, eyeY),
                )
                scope.drawCircle(
                    color,
                    eyeR,
                    Offset(scope.size.width * 0.65f, eyeY),
                )

                // Nose
                val nosePath =
                    Path().apply {
                        // The nose drops along the centre line from eye level to 55% of the
                        // height, then turns left to 40% of the width, giving an L-shaped stroke.
                        moveTo(scope.size.width * 0.5f, scope.size.height * 0.35f)
                        lineTo(scope.size.width * 0.5f, scope.size.height * 0.55f)
                        lineTo(scope.size.width * 0.4f, scope.size.height * 0.55f)
                    }
                scope.drawPath(
                    nosePath,
                    color,
                    style =
                        Stroke(
                            width = strokeW,
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                        ),
                )

                // Smile
                val smilePath =
                    Path().apply {
                        moveTo(scope.size.width * 0.3f, scope.size.height * 0.65f)
                        // At its midpoint a quadratic reaches a quarter of the start, half the
                        // control and a quarter of the end, so the lowest point is 0.25·0.65 +
                        // 0.5·0.85 + 0.25·0.65 = 75% of the height, e.g. 75px on a 100px area.
                        quadraticBezierTo(
                            scope.size.width * 0.5f,
                            scope.size.height * 0.85f,
                            scope.size.width * 0.7f,
                            scope.size.height * 0.65f,
                        )
                    }
                scope.drawPath(
                    smilePath,
                    color,
                    style =
                        Stroke(
                            width = strokeW,
                            cap = StrokeCap.Round,
                        ),
                )
            }
            4 -> {
                val strokeW = with(scope) { Dp(1.8f).toPx() }
                // Here the leg length is 28% of the width rather than a fixed dp, and the vertical
                // legs use it too, so they follow the width even on a non-square area.
                val corner = scope.size.width * 0.28f
                // Each corner is rounded by a quadratic whose control point is the exact corner;
                // while r stays below corner (3dp against about 6.7dp on a 24dp-wide area), each
                // leg keeps a straight part.
                val r = with(scope) { Dp(3f).toPx() }
                val stroke =
                    Stroke(
                        width = strokeW,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round,
                    )

                // Top-left corner bracket
                val tlPath =
                    Path().apply {
                        moveTo(0f, corner)
                        lineTo(0f, r)
                        quadraticBezierTo(0f, 0f, r, 0f)
                        lineTo(corner, 0f)
                    }
                scope.drawPath(tlPath, color, style = stroke)

                // Top-right corner bracket
                val trPath =
                    Path().apply {
                        moveTo(scope.size.width - corner, 0f)
                        lineTo(scope.size.width - r, 0f)
                        quadraticBezierTo(scope.size.width, 0f, scope.size.width, r)
                        lineTo(scope.size.width, corner)
                    }
                scope.drawPath(trPath, color, style = stroke)

                // Bottom-right corner bracket
                val brPath =
                    Path().apply {
                        moveTo(scope.size.width, scope.size.height - corner)
                        lineTo(scope.size.width, scope.size.height - r)
                        quadraticBezierTo(
                            scope.size.width,
                            scope.size.height,
                            scope.size.width - r,
                            scope.size.height,
                        )
                        lineTo(scope.size.width - corner, scope.size.height)
                    }
                scope.drawPath(brPath, color, style = stroke)

                // Bottom-left corner bracket
                val blPath =
                    Path().apply {
                        moveTo(corner, scope.size.height)
                        lineTo(r, scope.size.height)
                        quadraticBezierTo(0f, scope.size.height, 0f, scope.size.height - r)
                        lineTo(0f, scope.size.height - corner)
                    }
                scope.drawPath(blPath, color, style = stroke)

                // Face inside the frame
                val inset = scope.size.width * 0.22f
                // The face sits in a box inset 22% of the width from every side (the vertical
                // inset also uses width): on 100×100 px, inset is 22 and faceW and faceH are 56.
                val faceW = scope.size.width - inset * 2f
                val faceH = scope.size.height - inset * 2f

                // Eyes
                val eyeR = with(scope) { Dp(1.5f).toPx() }
                // Eyes sit at 30% and 70% across and 30% down the face box; on 100×100 px they
                // land at (38.8, 38.8) and (61.2, 38.8).
                scope.drawCircle(
                    color,
                    eyeR,
                    Offset(inset + faceW * 0.3f, inset + faceH * 0.3f),
                )
                scope.drawCircle(
                    color,
                    eyeR,
                    Offset(inset + faceW * 0.7f, inset + faceH * 0.3f),
                )

                // Nose
                val nosePath =
                    Path().apply {
                        // The nose runs down the centre from 35% to 55% of the face height, then a
                        // fixed 2dp left, so its foot does not scale with size.
                        moveTo(scope.size.width * 0.5f, inset + faceH * 0.35f)
                        lineTo(scope.size.width * 0.5f, inset + faceH * 0.55f)
                        lineTo(
                            scope.size.width * 0.5f - with(scope) { Dp(2f).toPx() },
                            inset + faceH * 0.55f,
                        )
                    }
                scope.drawPath(
                    nosePath,
                    color,
                    style =
                        Stroke(
                            width = strokeW,
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                        ),
                )

                // Smile
                val smilePath =
                    Path().apply {
                        moveTo(inset + faceW * 0.25f, inset + faceH * 0.68f)
                        // The control x, half the width, equals the box centre inset + faceW/2, so
                        // the curve is symmetric; its lowest point is 78% down the face box,
                        // 65.68px on 100×100 px.
                        quadraticBezierTo(
                            scope.size.width * 0.5f,
                            inset + faceH * 0.88f,
                            inset + faceW * 0.75f,
                            inset + faceH * 0.68f,
                        )
                    }
                scope.drawPath(
                    smilePath,
                    color,
                    style =
                        Stroke(
                            width = strokeW,
                            cap = StrokeCap.Round,
                        ),
                )
            }
            // Kinds 5 to 8, and any other value, fall back to a solid fill of the full area, as
            // kinds 0 to 2 do.
            5 -> scope.drawRect(color)
            6 -> scope.drawRect(color)
            7 -> scope.drawRect(color)
            8 -> scope.drawRect(color)
            else -> scope.drawRect(color)
        }
    }
}
