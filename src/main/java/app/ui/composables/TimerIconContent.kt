package app.ui.composables

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Content of the timer icon's Crossfade; the Boolean argument decides between a play or pause icon
 * and the plain timer icon.
 */
class TimerIconContent(val paused: Boolean) {
    @Composable
    operator fun invoke(showIcon: Boolean) {
        if (showIcon) {
            // Paused shows Play, since the icon offers the action that resumes.
            Icon(if (paused) Icons.Filled.PlayArrow else Icons.Filled.Pause, null, Modifier.size(24.dp), tint = Color(0xFFFF9F0A))
        } else {
            timerIcon(Color(0xFFFF9F0A), null, 22.dp)
        }
    }
}
