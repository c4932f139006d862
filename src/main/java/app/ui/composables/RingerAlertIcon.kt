package app.ui.composables

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * Ringer icon shown inside the ringer alert's animated content.
 *
 * Shows [Icons.Filled.NotificationsOff] when [isMuted] is set and
 * [Icons.Filled.Notifications] otherwise, tinted with [color]. Its
 * graphics layer turns by [swing]'s value in degrees, so the bell swings.
 */
internal class RingerAlertIcon(
    private val swing: Animatable<Float, AnimationVector1D>,
    private val color: Color,
) {
    /**
     * The scope parameter is accepted but never read here; only the mute flag changes what is
     * drawn.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, isMuted: Boolean) {
        val ringerIcon = if (isMuted) Icons.Filled.NotificationsOff else Icons.Filled.Notifications
        Icon(
            imageVector = ringerIcon,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .graphicsLayer(remember(swing) { LoadingIndicatorLambda(swing, 1) }),
            tint = color,
        )
    }
}
