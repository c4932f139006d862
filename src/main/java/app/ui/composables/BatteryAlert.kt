/*
 * Builds a full-size banner row with battery text on the left and a fixed 80 by 54 dp canvas box
 * on the right. A visibility flag flips once after the first composition, and that drives the
 * spring scale from 0.8 to 1. An endless transition supplies a 0 to 1 fraction that is drawn
 * together with colors chosen from lowPowerMode. Taps on the box toggle low power mode, and taps
 * elsewhere on the row dismiss the banner.
 */
package app.ui.composables

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.EaseOutQuad
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Battery alert banner showing the battery percentage and a low power mode hint.
 * Entry uses a damped spring scale; the low power toggle on the right is drawn
 * with a repeating shockwave pulse.
 */
@Composable
fun BatteryAlert(
    percent: Int,
    lowPowerMode: Boolean,
    onToggleLowPowerMode: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The flag starts false so the first frame is drawn at scale 0.8. Starting at true would skip
    // the entry animation.
    var isVisible by remember { mutableStateOf(false) }
    // With Unit as its key, this effect runs only once per time the banner enters composition, and
    // it does not run again on recomposition.
    LaunchedEffect(Unit) { isVisible = true }

    // Lightly damped spring, so the entry scale overshoots slightly.
    val scale by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0.8f,
        animationSpec = spring(dampingRatio = 0.6f, stiffness = 200f),
        label = "entryScale",
    )

    val infiniteTransition = rememberInfiniteTransition(label = "batteryPulse")
    // The fraction rises from 0 to 1 over 2000 ms with EaseOutQuad, so it moves quickly at first
    // and then slows. Restart then jumps straight back to 0. The State object is passed on rather
    // than its value, which keeps the remember key below constant from frame to frame.
    val pulseRadiusFraction = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = EaseOutQuad),
            repeatMode = RepeatMode.Restart
        ),
        label = "shockwave"
    )

    // These three colors and the subtitle all switch together on lowPowerMode, so changing the
    // flag restyles the icon, glow, pulse fill and text at once.
    val iconColor = if (lowPowerMode) Color(0xFFFF9F0A) else Color(0xFFFF3B30)
    val glowColor = if (lowPowerMode) Color(0xFF332000) else Color(0xFF2C0509)
    val pulseFillColor = if (lowPowerMode) Color(0xFF5A3A00) else Color(0xFF4A1010)
    val subtitle = if (lowPowerMode) "Low Power Mode is on" else "Tap to turn on Low Power Mode"

    // This source serves only the row's dismiss click. With indication set to null, no ripple is
    // drawn.
    val source = remember { MutableInteractionSource() }

    // The whole row is tappable to dismiss. The inner box has its own clickable, so taps on the
    // box go to the toggle instead.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .scale(scale)
            .clickable(interactionSource = source, indication = null) { onDismiss() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the text column whatever width is left after the box and its padding.
        // The subtitle keeps to one line and ends in an ellipsis when space runs short.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 14.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The percent is shown unchanged: for example, 20 becomes "20% Battery", and the value
            // is not clamped.
            Text(
                text = "$percent% Battery",
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color.White,
                letterSpacing = (-0.4).sp,
            )
            Spacer(modifier = Modifier.height(1.dp))
            Text(
                text = subtitle,
                color = Color(0xFF98989D),
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = (-0.1).sp,
                lineHeight = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        Box(
            modifier = Modifier
                .padding(end = 12.dp)
                .size(width = 80.dp, height = 54.dp)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onToggleLowPowerMode() },
            contentAlignment = Alignment.Center,
        ) {
            // The draw lambda is rebuilt only when a color, the percent or the State object
            // changes. The trailing 0 is passed as given.
            val onDraw = remember(glowColor, percent, pulseRadiusFraction, iconColor, pulseFillColor) {
                BatteryCanvasDraw(glowColor, percent, iconColor, pulseFillColor, pulseRadiusFraction, 0)
            }
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = onDraw)
        }
    }
}
