/*
 * Draws a stroked icon that pulses in opacity. An infinite transition animates alpha, and a
 * graphics layer applies it to a canvas. The canvas takes its draw lambda from
 * OverlappingBarsIcon, built from the given size, stroke width and color.
 */
package app.ui.composables

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// 热点图标：描边图标，带呼吸闪烁
@Composable
fun HotspotIcon(modifier: Modifier = Modifier, sizeDp: Dp, strokeColor: Color = Color(0xFF32D74B), strokeWidthDp: Dp = 1.5.dp) {
    // 呼吸闪烁效果
    val infinite = rememberInfiniteTransition(label = "hotspot_pulse")
    // Reverse mode runs 0.5 to 1 and then back, each leg taking 1200 ms, so one full pulse lasts
    // 2400 ms.
    val alpha by infinite.animateFloat(
        initialValue = 0.5f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "hotspot_alpha"
    )

    Box(modifier.size(sizeDp), contentAlignment = Alignment.Center) {
        // requiredSize ignores the outer constraints, so the drawing area is 1.5 × sizeDp and
        // overflows the outer box evenly around its center. Reading alpha inside graphicsLayer
        // lets each frame update only the layer, without recomposing.
        Box(Modifier.requiredSize(sizeDp * 1.5f).graphicsLayer { this.alpha = alpha }, contentAlignment = Alignment.TopStart) { Canvas(modifier = Modifier.matchParentSize(), onDraw = OverlappingBarsIcon(sizeDp, strokeWidthDp, strokeColor)) }
    }
}
