/*
 * Draws a battery icon centred in the draw area: a rounded halo behind it, an outlined body, a tip
 * to the body's right and a fill bar whose width follows percent. The instance is itself the draw
 * function and reads animationState.value each time it is invoked. Kind 0 keeps every part at full
 * size and animates an outline that grows and fades around the fill. Any other kind scales every
 * part from a small to the full size. Shapes are painted in sequence, so each one covers those
 * drawn before it.
 */
package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

/**
 * Only kind 0 selects the pulsing variant; every other value, negatives included, falls to the
 * growing one. The lerps and the pulse stay within their listed ranges only while the animation
 * value stays in 0..1, since lerp extrapolates outside it.
 */
internal class BatteryCanvasDraw(
    private val fillColor: Color,
    private val percent: Int,
    private val strokeColor: Color,
    private val accentColor: Color,
    private val animationState: State<Float>,
    private val kind: Int
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            when (kind) {
                // Full-size battery with a pulsing outline around the charge level
                0 -> {
                    val centerX = size.width / 2f
                    val centerY = size.height / 2f
                    val haloWidth = 74.dp.toPx()
                    val haloHeight = 48.dp.toPx()
                    // The corner radius is half the height, so the halo's short ends are full
                    // semicircles.
                    val haloRadius = haloHeight / 2f
                    drawRoundRect(
                        fillColor,
                        Offset(centerX - haloWidth / 2f, centerY - haloRadius),
                        Size(haloWidth, haloHeight),
                        CornerRadius(haloRadius, haloRadius)
                    )
                    val bodyWidth = 36.dp.toPx()
                    val bodyHeight = 18.dp.toPx()
                    val bodyRadius = 5.dp.toPx()
                    val bodyLeft = centerX - bodyWidth / 2f
                    val bodyTop = centerY - bodyHeight / 2f
                    // The fill never drops below 15 percent or exceeds full: percent 5 gives 0.05,
                    // raised to 0.15, and percent 150 gives 1.5, lowered to 1.0.
                    val level = (percent / 100.0f).coerceIn(0.15f, 1.0f)
                    // A 2 dp gap is left on each side of the body, so the full fill is 32 dp wide;
                    // at 50 percent it is 16 dp, growing from the left edge.
                    val levelWidth = (bodyWidth - 4.dp.toPx()) * level
                    val levelHeight = bodyHeight - 4.dp.toPx()
                    val levelRadius = 2.5f.dp.toPx()
                    val levelLeft = 2.dp.toPx() + bodyLeft
                    val levelTop = 2.dp.toPx() + bodyTop
                    val pulseSize = 12.dp.toPx()
                    // At animation value 0.8 the outline sits 9.6 dp outside the fill, and its
                    // alpha is 0.2. At 0 the alpha of 1.0 is capped to 0.5, and at 1 the outline
                    // is invisible.
                    val pulse = animationState.value * pulseSize
                    val pulseAlpha = (1.0f - animationState.value).coerceIn(0.0f, 0.5f)
                    // The radius grows by the same amount as the rect, so the corners stay
                    // concentric with the fill's.
                    val pulseRect = Rect(levelLeft, levelTop, levelLeft + levelWidth, levelTop + levelHeight).inflate(pulse)
                    val pulseRadius = levelRadius + pulse
                    // This outline is drawn before the body, so the body and the fill paint over
                    // whatever part of it lies inside them.
                    drawRoundRect(
                        strokeColor.copy(alpha = pulseAlpha),
                        pulseRect.topLeft,
                        pulseRect.size,
                        CornerRadius(pulseRadius, pulseRadius),
                        style = Stroke(3.dp.toPx())
                    )
                    drawRoundRect(
                        accentColor.copy(alpha = 0.5f),
                        Offset(bodyLeft, bodyTop),
                        Size(bodyWidth, bodyHeight),
                        CornerRadius(bodyRadius, bodyRadius)
                    )
                    val tipWidth = 3.dp.toPx()
                    val tipHeight = 6.dp.toPx()
                    val tipRadius = 1.5f.dp.toPx()
                    // The tip starts 1 dp to the right of the body and is centred vertically.
                    drawRoundRect(
                        accentColor.copy(alpha = 0.5f),
                        Offset(1.dp.toPx() + (bodyLeft + bodyWidth), centerY - tipHeight / 2f),
                        Size(tipWidth, tipHeight),
                        CornerRadius(tipRadius, tipRadius)
                    )
                    // The fill is drawn last so it stays on top of the half-transparent body.
                    drawRoundRect(
                        strokeColor,
                        Offset(levelLeft, levelTop),
                        Size(levelWidth, levelHeight),
                        CornerRadius(levelRadius, levelRadius)
                    )
                }
                // Battery that grows from a small to the full size with the animation
                else -> {
                    val centerX = size.width / 2f
                    val centerY = size.height / 2f
                    // At animation value 0.5 the halo is 64 by 36 dp; at 1 it matches kind 0's 74
                    // by 48 dp.
                    val haloWidth = lerp(54.dp, 74.dp, animationState.value).toPx()
                    val haloHeight = lerp(24.dp, 48.dp, animationState.value).toPx()
                    val haloRadius = haloHeight / 2f
                    // The halo's alpha equals the animation value, so it is not drawn at all while
                    // nearly transparent.
                    if (animationState.value > 0.01f) {
                        drawRoundRect(
                            fillColor.copy(alpha = animationState.value),
                            Offset(centerX - haloWidth / 2f, centerY - haloRadius),
                            Size(haloWidth, haloHeight),
                            CornerRadius(haloRadius, haloRadius)
                        )
                    }
                    val bodyWidth = lerp(28.dp, 36.dp, animationState.value).toPx()
                    val bodyHeight = lerp(13.dp, 18.dp, animationState.value).toPx()
                    // The body's corner radius shrinks from 6 to 5 dp as the body grows.
                    val bodyRadius = lerp(6.dp, 5.dp, animationState.value).toPx()
                    val bodyLeft = centerX - bodyWidth / 2f
                    val bodyTop = centerY - bodyHeight / 2f
                    val level = (percent / 100.0f).coerceIn(0.15f, 1.0f)
                    // The inset is subtracted from both sides, hence doubled. It is 1.5 dp at the
                    // start and 2 dp at the end, the same value kind 0 uses.
                    val inset = lerp(1.5.dp, 2.dp, animationState.value).toPx()
                    val doubleInset = inset * 2f
                    val levelWidth = (bodyWidth - doubleInset) * level
                    val levelHeight = bodyHeight - doubleInset
                    val levelRadius = lerp(1.5f.dp, 2.5f.dp, animationState.value).toPx()
                    drawRoundRect(
                        strokeColor.copy(alpha = 0.5f),
                        Offset(bodyLeft, bodyTop),
                        Size(bodyWidth, bodyHeight),
                        CornerRadius(bodyRadius, bodyRadius)
                    )
                    val tipWidth = lerp(2.5.dp, 3.dp, animationState.value).toPx()
                    val tipHeight = lerp(4.5.dp, 6.dp, animationState.value).toPx()
                    val tipRadius = lerp(1.dp, 1.5f.dp, animationState.value).toPx()
                    drawRoundRect(
                        strokeColor.copy(alpha = 0.5f),
                        Offset(1.dp.toPx() + (bodyLeft + bodyWidth), centerY - tipHeight / 2f),
                        Size(tipWidth, tipHeight),
                        CornerRadius(tipRadius, tipRadius)
                    )
                    // In this variant the body uses strokeColor and the fill uses accentColor;
                    // kind 0 swaps these roles.
                    drawRoundRect(
                        accentColor,
                        Offset(bodyLeft + inset, bodyTop + inset),
                        Size(levelWidth, levelHeight),
                        CornerRadius(levelRadius, levelRadius)
                    )
                }
            }
        }
    }
}
