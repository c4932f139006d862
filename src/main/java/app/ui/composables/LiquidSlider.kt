package app.ui.composables

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.prefs.AccentCallbacks
import app.ui.backdrop.BackdropState
import app.ui.brush.BrushSpec
import app.ui.interaction.rememberDragInteraction

/**
 * Liquid Slider - Custom slider drawn over a backdrop.
 *
 * Automatically detects light/dark mode for appropriate colors.
 * - @param value - Current slider value
 * - @param onValueChange - Callback when value changes
 * - @param brushSpec - Brush specification passed to the slider content
 * - @param thumbWidth - Thumb width value passed to the slider content
 * - @param backdrop - Backdrop state the slider is drawn over
 * - @param modifier - Composable modifier
 */
@Composable
fun LiquidSlider(
    value: () -> Float,
    onValueChange: (Float) -> Unit,
    brushSpec: BrushSpec,
    thumbWidth: Float = 0.01f,
    backdrop: BackdropState,
    modifier: Modifier = Modifier,
    hapticsHandler: AccentCallbacks
) {
    // Reading the system theme here recomposes the slider when dark mode changes.
    val isDark = isSystemInDarkTheme()
    val inactiveTrackColor = Color(0xFF0088FF)
    // The dark-mode track uses a higher alpha, 0.36 against 0.2, so it stays visible on dark
    // backdrops.
    val activeTrackColor = if (!isDark) Color(0xFF787878).copy(alpha = 0.2f) else Color(0xFF787880).copy(alpha = 0.36f)
    // Remembered so drag state survives recomposition while the thumb is held.
    val dragInteraction = rememberDragInteraction()
    BoxWithConstraints(modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
        // value is passed as a lambda so reading it is deferred to the content and does not
        // recompose this wrapper.
        LiquidSliderContent(value, dragInteraction, backdrop, brushSpec, thumbWidth, onValueChange, hapticsHandler, activeTrackColor, inactiveTrackColor)
    }
}
