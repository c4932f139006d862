package app.ui.composables

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop

/**
 * Liquid Slider - Custom slider drawn over a backdrop.
 *
 * Automatically detects light/dark mode for appropriate colors.
 * - @param value - Current slider value
 * - @param onValueChange - Callback when value changes
 * - @param valueRange - Range the value moves in
 * - @param precision - Smallest value step the slider animates to before it settles
 * - @param backdrop - Backdrop state the slider is drawn over
 * - @param modifier - Composable modifier
 */
object LiquidSlider {
@Composable
fun Slider(
    value: () -> Float,
    onValueChange: (Float) -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    precision: Float = 0.01f,
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
    hapticsHandler: AccentCallbacks
) {
    // Reading the system theme here recomposes the slider when dark mode changes.
    val isDark = isSystemInDarkTheme()
    val fillColor = Color(0xFF0088FF)
    // The dark-mode track uses a higher alpha, 0.36 against 0.2, so it stays visible on dark
    // backdrops.
    val trackColor = if (!isDark) Color(0xFF787878).copy(alpha = 0.2f) else Color(0xFF787880).copy(alpha = 0.36f)
    // The track is recorded into this layer, so the thumb's glass can show it.
    val trackBackdrop = rememberLayerBackdrop()
    BoxWithConstraints(modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
        // value is passed as a lambda so reading it is deferred to the content and does not
        // recompose this wrapper.
        with(LiquidSliderBoxContent(value, trackBackdrop, backdrop, valueRange, precision, onValueChange, hapticsHandler, trackColor, fillColor)) { Content() }
    }
}
}
