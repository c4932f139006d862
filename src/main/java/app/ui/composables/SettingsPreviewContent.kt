/*
 * Shows a live preview of the island inside a bordered card, driven by the current setting values.
 * The caller owns the state objects and this code only reads them. Each change to a width, height,
 * liquid, style, opacity or corner setting therefore recomposes the preview with the new value.
 * The preview renders DynamicIsland with placeholder media, no-op callbacks and a fixed scanning
 * status.
 */
package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import app.island.IslandStatus

/**
 * Reads each state's value during composition, so the preview subscribes to all eight settings;
 * none of them are written here.
 */
@Composable
fun ColumnScope.SettingsPreviewContent(
    width: MutableState<Float>,
    height: MutableState<Float>,
    clickAnimationEnabled: MutableState<Boolean>,
    refraction: MutableState<Float>,
    surfaceTension: MutableState<Float>,
    animationStyle: MutableState<String>,
    opacity: MutableFloatState,
    cornerRadius: MutableIntState
) {
    // A fixed 180 dp tall card with a faint onBackground gradient fading from 6 to 2 percent
    // alpha, a 1 dp border at 8 percent and 20 dp of inner padding around the centred island.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(
                Brush.verticalGradient(
                    listOf(
                        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.06f),
                        MaterialTheme.colorScheme.onBackground.copy(alpha = 0.02f)
                    )
                )
            )
            .border(1.dp, MaterialTheme.colorScheme.onBackground.copy(alpha = 0.08f), RoundedCornerShape(24.dp))
            .padding(20.dp),
        contentAlignment = Alignment.Center
    ) {
        // One remembered no-op is reused for every callback slot, so recomposition passes the same
        // lambda instance each time. Most arguments are positional, so they must stay in the order
        // of DynamicIsland's parameter list. islandColor is opaque black, and screenWidth follows
        // the current configuration.
        val onClick = remember { {} }
        // Fixed sample title and artist with a zero duration. Only the settings passed in vary, so
        // the preview shows just their effect; every event, alert and gesture stays off.
        DynamicIsland(
            width.value.dp, height.value.dp, "Preview Song", "Liquid Glass", null, true, 0L, 0L,
            onClick, onClick, onClick, {}, onClick,
            null, null, null, null, null, null, onClick,
            false, "", 0L, onClick,
            clickAnimationEnabled = clickAnimationEnabled.value, liquidRefraction = refraction.value,
            liquidSurfaceTension = surfaceTension.value, animationStyle = animationStyle.value, offsetX = 0f, statusBarMode = 1,
            islandOpacity = opacity.floatValue, islandColor = 0xFF000000.toInt(),
            borderEnabled = true, isPreview = true, screenWidth = LocalConfiguration.current.screenWidthDp.dp,
            accentBorderEnabled = false, hotspotFeatureEnabled = false, gesturesEnabled = false, gesturesOnlyIdle = false,
            onClick, onClick, onClick, onClick, onClick, "none", "none", false, false,
            expandedCornerRadius = cornerRadius.intValue, isKeyguardLocked = false,
            0, null, 0L, null, onClick, onClick, onClick, false, onClick,
            false, 0L, false, onClick, onClick, onClick,
            false, 0, false, false, false, false, 100, false, onClick, onClick,
            2, false, onClick,
            0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp,
            0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp, 0.dp,
            false, false, onClick, false, false, onClick,
            false, IslandStatus.SCANNING, false, false, false, false, false,
            visible = true, lockPosition = true, resolveContactName = { null }
        )
    }
}
