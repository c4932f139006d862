/*
 * Draws an audio equalizer of five rounded bars that rise and fall out of step while playing and
 * settle to fixed rest heights when paused. Each bar runs its own endless height oscillation. A
 * separate 0-to-1 playback multiplier blends between that wave and the bar's rest height, so
 * pausing and resuming ease in rather than jump. All bars share one vertical gradient, and its two
 * colours also animate when the inputs change.
 */
package app.ui.composables

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Bottom gradient colour, used when colors has no second entry.
 */
private val defaultBottomColor = Color(0xFFB02060)

@Composable
fun LiquidEqualizer(
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    colors: List<Color>? = null,
    isPlaying: Boolean = false,
    barWidth: Dp = 1.8.dp,
    spacing: Dp = 2.5.dp,
    maxHeight: Dp = 18.dp
) {
    // Use the provided colors when present, otherwise fall back to the defaults
    val animatedTopColor by androidx.compose.animation.animateColorAsState(
        targetValue = colors?.getOrNull(0) ?: color,
        animationSpec = tween(600, easing = FastOutSlowInEasing),
        label = "eq_color_top"
    )
    // The second list entry, if there is one, sets the bottom colour, so a one-entry list still
    // gets the default here.
    val animatedBottomColor by androidx.compose.animation.animateColorAsState(
        targetValue = colors?.getOrNull(1) ?: defaultBottomColor,
        animationSpec = tween(600, easing = FastOutSlowInEasing),
        label = "eq_color_bot"
    )

    Row(
        modifier = modifier.height(maxHeight),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The four tables below are indexed per bar, and their different durations and delays keep
        // the bars out of step. Indexes wrap with modulo, so a bar count larger than a table's
        // length reuses its values.
        val numBars = 5
        val durations = listOf(380, 420, 350, 400, 360)
        val delays = listOf(0, 80, 40, 120, 60)
        val baseHeights = listOf(0.25f, 0.3f, 0.2f, 0.35f, 0.28f)
        val peakHeights = listOf(0.95f, 1.0f, 0.9f, 0.85f, 0.92f)

        for (i in 0 until numBars) {
            // The transition keeps running while paused; only the multiplier below hides its
            // motion.
            val infiniteTransition = rememberInfiniteTransition(label = "eq_bar_$i")
            
            // Continuous wave oscillation
            val waveHeight by infiniteTransition.animateFloat(
                initialValue = baseHeights[i % baseHeights.size],
                targetValue = peakHeights[i % peakHeights.size],
                animationSpec = infiniteRepeatable(
                    animation = tween(
                        durationMillis = durations[i % durations.size],
                        delayMillis = delays[i % delays.size],
                        easing = FastOutSlowInEasing
                    ),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "bar_height_$i"
            )
            
            // Smooth pause transition
            val playbackMultiplier by androidx.compose.animation.core.animateFloatAsState(
                targetValue = if (isPlaying) 1f else 0f,
                animationSpec = tween(400, easing = FastOutSlowInEasing),
                label = "active_state_$i"
            )

            // For bar 0, base 0.25 gives a rest height of 0.4. Paused (multiplier 0), it sits at
            // 0.4. Fully playing, it tracks the wave from 0.25 to 0.95. Halfway through the fade,
            // with the wave at 0.95, it is 0.4 + 0.55 × 0.5 = 0.675.
            val restHeight = baseHeights[i % baseHeights.size] + 0.15f
            val animatedHeight = restHeight + (waveHeight - restHeight) * playbackMultiplier
            
            val gradient = Brush.verticalGradient(listOf(animatedTopColor, animatedBottomColor))

            // Height is a fraction of the Row's maxHeight. The 50 percent corner radius turns each
            // end into a semicircle.
            Box(
                modifier = Modifier
                    .width(barWidth)
                    .fillMaxHeight(animatedHeight.coerceIn(0.15f, 1f)) // floor it so it keeps its liquid shape
                    .clip(RoundedCornerShape(50))
                    .background(gradient) 
            )
        }
    }
}
