/*
 * Draws a recording indicator that morphs between a small pulsing dot and an expanded bar with a
 * stop button, an elapsed-time label and an animated waveform. RecorderContent drives the morph
 * from one spring-animated progress value, 0 when collapsed and 1 when expanded. Sizes, padding
 * and spacing are interpolated from that value, and thresholds on it decide which pieces are
 * composed at all. A separate tween fades the label and waveform, and RecorderWaveform runs its
 * own infinite transition for its bars.
 */
package app.ui.composables

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import java.util.Locale

@Composable
fun RecorderContent(
    isExpanded: Boolean,
    /** Elapsed recording time in milliseconds */
    elapsedMillis: Long,
    isActive: Boolean,
    onClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    showGlow: Boolean
) {
    // Critically damped spring for the expand animation.
    val expandStiffness = 200f
    
    // Every lerp and threshold below reads this value. With a damping ratio of 1 it settles on its
    // target without overshooting, so the interpolated sizes stay between their endpoints.
    val expandProgress by animateFloatAsState(
        targetValue = if (isExpanded) 1f else 0f,
        animationSpec = spring(
            dampingRatio = 1.0f,
            stiffness = expandStiffness
        ),
        label = "recorder_expand_progress"
    )

    // Content Fade logic:
    val contentAlpha by animateFloatAsState(
        targetValue = if (isExpanded) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (isExpanded) 300 else 100,
            delayMillis = if (isExpanded) 150 else 0
        ),
        label = "recorder_content_alpha"
    )

    // Pulsating red dot color
    val pulsingColor = remember { Animatable(Color.Red) }
    // Keyed on Unit, so the pulse starts once when first composed and is not restarted by
    // parameter changes.
    LaunchedEffect(Unit) {
        // animateTo with an infinite spec never returns on its own. Each 500 ms leg swings red to
        // white, and Reverse brings it back, so one full pulse takes 1000 ms.
        pulsingColor.animateTo(
            targetValue = Color.White,
            animationSpec = infiniteRepeatable(
                animation = tween(500),
                repeatMode = RepeatMode.Reverse
            )
        )
    }

    // The glow is placed before the Row, so it is drawn behind the dot and the content.
    Box(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        contentAlignment = Alignment.TopStart // Anchored at top-start
    ) {
        // Ambient bottom glow
        if (showGlow && expandProgress > 0.05f) {
            // The glow is composed only above 5% progress, and its alpha reaches at most 0.4; at
            // progress 0.5 it is 0.2. The gradient is clear over the top 30% and turns fully red
            // at the bottom.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .alpha(expandProgress * 0.4f)
                    .background(
                        Brush.verticalGradient(
                            colorStops = arrayOf(
                                0f to Color.Transparent,
                                0.3f to Color.Transparent,
                                0.6f to Color.Red.copy(alpha = 0.5f),
                                1f to Color.Red
                            )
                        )
                    )
            )
        }

        // Horizontal padding grows from 12dp to 16dp; at progress 0.5 it is 14dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(horizontal = lerp(12.dp, 16.dp, expandProgress), vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Red Stop Button / Dot
            Box(
                modifier = Modifier
                    .size(lerp(10.dp, 40.dp, expandProgress))
                    .clip(CircleShape)
                    .background(if (expandProgress > 0.5f) Color.Transparent else pulsingColor.value) 
                    .graphicsLayer { },
                contentAlignment = Alignment.Center
            ) {
                // The circle grows from 10dp to 40dp. Its pulsing fill is shown up to progress
                // 0.5, while the white ring and stop square appear above 0.2 with alpha equal to
                // progress. Between 0.2 and 0.5, both the fill and the ring are visible.
                if (expandProgress > 0.2f) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .alpha(expandProgress)
                            .border(2.dp, Color.White, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // The indication is null, so tapping the 16dp square shows no ripple.
                        // onClick can only fire while progress is above 0.2, because the square is
                        // not composed otherwise.
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier.size(16.dp).clip(RoundedCornerShape(4.dp))
                                .background(Color.Red)
                                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
                        )
                    }
                }
            }

            // The gap is 0dp when collapsed, so the dot sits flush against the padding.
            Spacer(modifier = Modifier.width(lerp(0.dp, 12.dp, expandProgress)))

            // Expandable Content
            if (expandProgress > 0.5f) {
                // When expanding, the fade waits 150 ms and then runs for 300 ms. When collapsing,
                // it fades within 100 ms, but this row leaves composition as soon as progress
                // drops to 0.5.
                Row(
                    modifier = Modifier.weight(1f).alpha(contentAlpha),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // For example, 3725000 ms gives 3725 s, which is 5 s and 62 % 60 = 2 min,
                    // shown as "2:05". Hours are discarded, so after 59:59 the display returns to
                    // 0:00.
                    val totalSeconds = elapsedMillis / 1000
                    val secs = totalSeconds % 60
                    val mins = (totalSeconds / 60) % 60
                    val time = String.format(Locale.getDefault(), "%d:%02d", mins, secs)
                    Text(
                        text = time,
                        color = Color.Red,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(end = 16.dp)
                    )
                    // The waveform takes whatever width remains after the time text and its 16dp
                    // end padding.
                    RecorderWaveform(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Fifteen thin red bars, each oscillating on its own, fill the given modifier's width at a fixed
 * 20dp height.
 */
@Composable
fun RecorderWaveform(modifier: Modifier) {
    val transition = rememberInfiniteTransition(label = "waveform")
    // Durations come from 400 + (index*50 % 300), giving 400, 450, ..., 650 ms and then repeating
    // from index 6. Bars with different durations drift out of phase. Heights range from 20% to
    // 100% of the row, which is 4dp to 20dp.
    val bars = List(15) { index ->
        transition.animateFloat(
            initialValue = 0.2f,
            targetValue = 1.0f,
            animationSpec = infiniteRepeatable(
                animation = tween(400 + (index * 50 % 300), easing = FastOutSlowInEasing),
                repeatMode = RepeatMode.Reverse
            ),
            label = "bar_$index"
        )
    }

    Row(
        modifier = modifier.height(20.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading state.value here recomposes the row on every animation frame, which resizes each
        // bar.
        bars.forEach { state ->
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .fillMaxHeight(state.value)
                    .clip(CircleShape)
                    .background(Color.Red)
            )
        }
    }
}
