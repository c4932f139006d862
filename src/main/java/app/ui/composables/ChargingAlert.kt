/*
 * Draws a charging alert row that scales in when first shown and morphs between a compact and an
 * expanded layout. Two spring animations drive it. entryScale sits at 0.8 until animEntry, which
 * is handed to the launched effect, turns true, and then it targets 1.0. fraction follows expanded
 * from 0 to 1. The fraction State object itself goes to the title's layer lambda and to the
 * battery canvas, so they read it during their own phase. The level labels cross-fade on fraction,
 * and the battery box grows with it, while level picks one of two color sets at a threshold of 20.
 */
package app.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

@Composable
fun ChargingAlert(expanded: Boolean, level: Int) {
    // Starts false so the first frame uses the 0.8 scale, and BatteryEffect is the only code here
    // that receives this state.
    val animEntry = remember { mutableStateOf(false) }
    // Keyed on Unit, so the effect starts once when the alert enters composition and is not
    // restarted by later changes to expanded or level.
    LaunchedEffect(Unit, block = BatteryEffect(animEntry, null, 0) as suspend CoroutineScope.() -> Unit)

    // A damping ratio of 0.6 is below 1, so the scale passes 1.0 briefly before settling, giving a
    // bounce on entry.
    val entryScale by animateFloatAsState(
        targetValue = if (animEntry.value) 1.0f else 0.8f,
        animationSpec = spring(0.6f, 200.0f),
        label = "entryScale"
    )
    // Kept as a State instead of a delegated value so lambdas below can read fraction.value later.
    // Damping of 0.825 gives only a slight overshoot when expanding.
    val fraction = animateFloatAsState(
        targetValue = if (expanded) 1.0f else 0.0f,
        animationSpec = spring(0.825f, 250.0f),
        label = "expandedFraction"
    )

    // The test is inclusive, so level 20 takes the low color set and 21 takes the normal one.
    val isLow = level <= 20
    val accent = if (isLow) Color(0xFFFF3B30) else Color(0xFF32D74B)
    val fillColor = Color(if (isLow) 0xFF2C0509 else 0xFF0F2613)
    val strokeColor = Color(if (isLow) 0xFF4A1010 else 0xFF1E4624)

    // The entry scale is applied to the whole row, so the text and the battery grow in together.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .scale(entryScale),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f) gives this box all the width the battery box leaves, so the text area narrows
        // as the battery box widens.
        Box(
            modifier = Modifier
                .weight(1.0f)
                .fillMaxHeight()
                .padding(start = 14.dp, end = 8.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // lerp on Dp followed by value yields a plain float: 0.875 at fraction 0, 0.9375 at
            // 0.5 and 1.0 at 1. Because it is read in composition, it is recomputed on every
            // recomposition.
            val titleScale = lerp(0.875f.dp, 1.0f.dp, fraction.value).value
            Text(
                text = "Charging",
                modifier = Modifier.graphicsLayer(ScaleAnimationLambda(titleScale, fraction)),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.4).sp
            )
            // Two level labels share one fraction: the short one fades out and rises as the alert
            // expands, the long one fades in below the title (GraphicsLayerStyle 0 and 1, which
            // waits for the music player to come into the build).
            Text(
                text = "$level %",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .graphicsLayer {
                        // Fades out within the first 40% of the expansion: at fraction 0.2 alpha
                        // is 0.5, and from 0.4 upward it is clamped to 0.
                        alpha = (1.0f - fraction.value * 2.5f).coerceIn(0.0f, 1.0f)
                        translationY = lerp(0.dp, (-4).dp, fraction.value).toPx()
                        // A fixed 16 dp shift to the right, applied on top of the CenterEnd
                        // alignment, that does not change with fraction.
                        translationX = 16.dp.toPx()
                    },
                color = accent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.1).sp
            )
            Text(
                text = "$level% Battery",
                modifier = Modifier.graphicsLayer {
                    // Stays hidden up to fraction 0.2, reaches 0.45 at fraction 0.5, and hits full
                    // alpha at about 0.867.
                    alpha = ((fraction.value - 0.2f) * 1.5f).coerceIn(0.0f, 1.0f)
                    // Slides from 4 dp to 12 dp as it fades in, for example sitting at 8 dp when
                    // fraction is 0.5.
                    translationY = lerp(4.dp, 12.dp, fraction.value).toPx()
                },
                color = accent,
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = (-0.1).sp,
                lineHeight = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        // The battery box is 54 by 24 dp collapsed, 67 by 39 dp halfway, and 80 by 54 dp fully
        // expanded.
        Box(
            modifier = Modifier
                .padding(end = 4.dp)
                .size(
                    lerp(54.dp, 80.dp, fraction.value),
                    lerp(24.dp, 54.dp, fraction.value)
                ),
            contentAlignment = Alignment.Center
        ) {
            // The draw lambda gets the fraction State, the level and all three colors, so the
            // drawing tracks the same animation as the box size.
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = BatteryCanvasDraw(fillColor, level, strokeColor, accent, fraction, 1)
            )
        }
    }
}
