package app.ui.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.example.liquidisland.ui.backdrop.drawBackdrop
import app.backdrop.BackdropState
import app.backdrop.layer.LayerBackdrop
import app.backdrop.layer.rememberCombinedBackdrop
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Draws a five-tab bar with a draggable indicator; the row and the indicator share one backdrop
 * state, so both read the same offset and scale values.
 */
class LiquidBottomTabs(
    private val selectedIndexProvider: () -> Int,
    private val onTabSelected: (Int) -> Unit,
    private val backdropState: BackdropState,
    private val enabled: Boolean,
    private val rowContent: @Composable RowScope.() -> Unit,
    private val layerBackdrop: LayerBackdrop,
    private val backgroundColor: Long,
    private val indicatorColor: Long
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        val density = LocalDensity.current
        val minTabWidth = with(density) { 8.dp.toPx() }
        // The tab count is fixed at five; the offset range 0f..4f and fillMaxWidth(1f / tabsCount)
        // below both depend on it and must change together.
        val tabsCount = 5
        // Width of a single tab once the row's horizontal padding is taken off
        val tabWidth = (constraints.maxWidth - minTabWidth) / tabsCount
        val offsetAnimation = remember { Animatable(0f) }
        val indicatorOffset =
            remember(density) {
                // The offset is stored in tab units and scaled to pixels here, so an animation
                // value of 1.5 means one and a half tab widths.
                derivedStateOf { offsetAnimation.value * tabWidth }
            }
        val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
        val coroutineScope = rememberCoroutineScope()
        // Keyed on the provider lambda, so a new lambda instance resets the local index to the
        // provider's current value.
        val currentIndex =
            remember(selectedIndexProvider) {
                androidx.compose.runtime.mutableIntStateOf(
                    selectedIndexProvider()
                )
            }
        val offsetDecay =
            remember(coroutineScope) {
                // The range 0f..4f covers tab indices 0 to 4; a drag that settles is rounded to
                // the nearest index.
                app.backdrop.effect.OverscrollEffect(
                    coroutineScope,
                    selectedIndexProvider().toFloat(),
                    0f..4f,
                    0.001f,
                    1.3928572f,
                    {},
                    { value ->
                        currentIndex.intValue = value.roundToInt()
                        // The offset animation is returned to zero once the index has settled.
                        coroutineScope.launch { offsetAnimation.animateTo(0f) }
                    },
                    TabDragHandler(tabWidth, isLtr, coroutineScope, offsetAnimation)
                )
            }
        // Keeps the local index in step whenever the caller passes a new provider.
        androidx.compose.runtime.LaunchedEffect(selectedIndexProvider) {
            currentIndex.intValue = selectedIndexProvider()
        }

        // Runs once for each new offsetDecay instance and reports the local index at that moment,
        // not on every index change.
        androidx.compose.runtime.LaunchedEffect(offsetDecay) {
            onTabSelected(currentIndex.intValue)
        }

        val gestureController =
            remember(coroutineScope) {
                app.backdrop.effect.StretchState(
                    coroutineScope,
                    IndicatorOffsetCalculator(
                        isLtr,
                        offsetDecay,
                        tabWidth,
                        indicatorOffset
                    )
                )
            }

        // Remembered so the layer lambda stays stable while indicatorOffset keeps the same
        // instance; the translation is read at draw time, so it does not recompose.
        val rowLayerBlock: GraphicsLayerScope.() -> Unit =
            remember(indicatorOffset) {
                { translationX = indicatorOffset.value }
            }

        Row(
            Modifier
                .graphicsLayer(rowLayerBlock)
                .drawBackdrop(
                    backdrop = backdropState,
                    shape = remember { { RoundedCornerShape(50) } },
                    effects = remember(false) { {} },
                    highlight = remember { { null } },
                    shadow = remember { { null } },
                    innerShadow = remember { { null } },
                    layerBlock = remember(offsetDecay) {
                        {
                            // The row takes the same scale as the indicator effect, so both
                            // stretch together while dragging.
                            scaleX = offsetDecay.scaleX
                            scaleY = offsetDecay.scaleY
                        }
                    },
                    onDrawSurface = remember(enabled) { TabsSurfaceTint(enabled) }
                )
                .then(gestureController.containerModifier)
                .height(56.dp)
                .fillMaxWidth()
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            rowContent()
        }

        val pressProgress = remember(offsetDecay) { { offsetDecay.pressProgress } }
        // Tab content reads press progress through a composition local as a lambda, so it reads
        // the current value without recomposing.
        CompositionLocalProvider(LocalTabPressProgress provides pressProgress) {
            LiquidTabRowContent(
                layerBackdrop,
                indicatorOffset,
                backdropState,
                offsetDecay,
                backgroundColor,
                gestureController,
                indicatorColor,
                rowContent
            )()
        }

        val indicatorLayerBlock =
            remember(isLtr, offsetDecay, tabWidth, indicatorOffset) {
                IndicatorLayerBlock(isLtr, offsetDecay, tabWidth, indicatorOffset)
            }
        val indicatorBackdrop = rememberCombinedBackdrop(backdropState, layerBackdrop)
        Box(
            Modifier
                .padding(horizontal = 4.dp)
                .graphicsLayer(indicatorLayerBlock)
                .then(gestureController.indicatorModifier)
                .then(offsetDecay.modifier)
                .drawBackdrop(
                    backdrop = indicatorBackdrop,
                    shape = remember { { RoundedCornerShape(50) } },
                    effects = remember(offsetDecay) { { offsetDecay.applyEffects(this) } },
                    highlight = remember(offsetDecay) { { offsetDecay.highlight } },
                    shadow = remember(offsetDecay) { { offsetDecay.shadow } },
                    innerShadow = remember(offsetDecay) { { offsetDecay.innerShadow } },
                    layerBlock = remember(offsetDecay) { { alpha = offsetDecay.pressProgress } },
                    onDrawSurface = remember(offsetDecay, enabled) {
                        { if (enabled) offsetDecay.drawSurface(this) }
                    }
                )
                .height(48.dp)
                .fillMaxWidth(1f / tabsCount)
        )
    }
}
