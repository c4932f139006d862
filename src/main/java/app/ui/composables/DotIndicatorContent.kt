package app.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.DotIndicatorContent(
    expanded: Boolean,
    showGreenDot: Boolean,
    inset: Dp,
    showOrangeDot: Boolean
) {
    // When expanded, the inset becomes top padding. When collapsed, it becomes end padding,
    // so the dots sit below or beside the bar.
    Row(
        modifier = Modifier.padding(
            top = if (expanded) inset else 0.dp,
            end = if (expanded) 0.dp else inset
        ),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showGreenDot) {
            Box(
                Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF4ADE80))  // Green
            )
        }
        // When both flags are set the dots sit 2dp apart.
        if (showOrangeDot) {
            Box(
                Modifier
                    .size(5.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFFF9F0A))  // Orange
            )
        }
    }
}
