/*
 * Renders a slider inside a BoxWithConstraints: a track and its fill are recorded into a layer
 * backdrop, and a thumb is drawn through that backdrop with glass-style effects. A single
 * OverscrollEffect holds the animated position. Taps settle it directly, the thumb takes its
 * pointer handling from it, and both the fill width and the thumb offset read getOffsetFraction
 * from it. Values set from outside reach the effect through a LaunchedEffect, and user input goes
 * back out through onValueChange.
 */
package app.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import app.backdrop.effect.DrawBackdropEffect
import app.backdrop.effect.OverscrollDerivedValues
import app.backdrop.effect.ProgressFloatEffect
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.backdrops.rememberBackdrop
import com.kyant.backdrop.backdrops.rememberCombinedBackdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.highlight.Highlight
import com.kyant.backdrop.shadow.InnerShadow
import kotlinx.coroutines.CoroutineScope
import kotlin.math.roundToInt

/**
 * Draws the slider track, thumb, and handles gesture input.
 */
class LiquidSliderBoxContent(
    val valueProvider: () -> Float,
    val backdrop: LayerBackdrop,
    val backgroundBackdrop: Backdrop,
    val valueRange: ClosedFloatingPointRange<Float>,
    val precision: Float,
    val onValueChange: (Float) -> Unit,
    val hapticsHandler: AccentCallbacks,
    val trackColor: Color,
    val fillColor: Color
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        // Track width in pixels, used to map positions to fractions and fractions back to pixels.
        val trackWidthPx = constraints.maxWidth
        // In right-to-left layouts both the tap mapping and the thumb translation are mirrored.
        val isLtr = androidx.compose.ui.platform.LocalLayoutDirection.current == androidx.compose.ui.unit.LayoutDirection.Ltr
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        // True while a drag is active; when the drag stops, the value it reached goes to
        // onValueChange once more.
        val dragState = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
        // Rebuilt when the range, track width or direction changes, so drags map with the current
        // ones.
        val liquidEffect = androidx.compose.runtime.remember(scope, valueRange, trackWidthPx, isLtr) {
            // Seeded with the value read at creation. The second lambda reports the animation's
            // target value only if a drag was active, and it always clears the flag.
            app.backdrop.effect.OverscrollEffect(
                scope,
                valueProvider.invoke(),
                valueRange,
                precision,
                1.5f,
                {},
                { if (dragState.value) onValueChange(it.offsetAnim.targetValue); dragState.value = false },
                SliderDragHandler(
                    hapticsHandler,
                    valueRange,
                    trackWidthPx,
                    isLtr,
                    onValueChange,
                    dragState
                )
            )
        }
        val currentValue = valueProvider.invoke()
        // When the provided value changes, this effect restarts with the new value, so values
        // changed from outside also move the thumb.
        androidx.compose.runtime.LaunchedEffect(currentValue, block = ProgressFloatEffect(liquidEffect, currentValue, null) as suspend CoroutineScope.() -> Unit)
        // Track and its filled part, recorded into the backdrop layer
        Box(Modifier.layerBackdrop(backdrop)) {
            // The tap handler is keyed on liquidEffect, so it restarts with the new instance
            // whenever the effect is rebuilt.
            Box(
                Modifier.clip(CircleShape)
                    .background(trackColor)
                    .pointerInput(liquidEffect) {
                        detectTapGestures { position ->
                            val fraction = if (trackWidthPx > 0) (position.x / trackWidthPx).coerceIn(0f, 1f) else 0f
                            val progress = if (isLtr) fraction else 1f - fraction
                            val newValue = valueRange.start +
                                progress * (valueRange.endInclusive - valueRange.start)
                            // The effect settles on the tapped value first, then the owner is told
                            // and a haptic tick plays.
                            liquidEffect.settleTo(newValue)
                            onValueChange(newValue)
                            hapticsHandler.tick()
                        }
                    }
                    .height(6.dp)
                    .fillMaxWidth()
            )
            Box(
                Modifier.clip(CircleShape)
                    .background(fillColor)
                    .height(6.dp)
                    .layout { measurable, constraints ->
                        val width = (constraints.maxWidth * liquidEffect.getOffsetFraction()).roundToInt()
                            .coerceIn(0, constraints.maxWidth)
                        // The fill width is a fraction of the track, rounded and clamped, so
                        // fraction 1.1 on 300 px still gives 300. Setting min and max to the same
                        // value forces that exact width.
                        val placeable = measurable.measure(constraints.copy(minWidth = width, maxWidth = width))
                        // placeRelative mirrors the placement in RTL, so the fill starts at the
                        // start edge in either direction.
                        layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
                    }
            )
        }
        // Thumb, drawn over the combined backdrop
        Box(
            Modifier.graphicsLayer {
                // This centres the thumb on the position. At fraction 0.5 on a 300 px track, a 100
                // px wide thumb shifts by 100 px, and RTL negates the shift.
                val offset = trackWidthPx * liquidEffect.getOffsetFraction() - size.width / 2f
                translationX = if (isLtr) offset else -offset
            }
                .then(liquidEffect.pointerModifier)
                .drawBackdrop(
                    rememberCombinedBackdrop(
                        backgroundBackdrop,
                        rememberBackdrop(backdrop) { drawContent ->
                            scale(OverscrollDerivedValues(liquidEffect, 3)() as Float) { drawContent() }
                        }
                    ),
                    { CircleShape },
                    DrawBackdropEffect(liquidEffect, 7),
                    { OverscrollDerivedValues(liquidEffect, 7)() as Highlight },
                    { null },
                    { OverscrollDerivedValues(liquidEffect, 5)() as InnerShadow },
                    DrawBackdropEffect(liquidEffect, 3),
                    onDrawSurface = DrawBackdropEffect(liquidEffect, 9)
                )
                .size(50.dp, 30.dp)
        )
    }

}
