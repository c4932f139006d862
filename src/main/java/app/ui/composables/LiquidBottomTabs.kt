/*
 * Lays out a five-tab bar with a pill indicator drawn over a shared backdrop. The class derives a
 * tab width from the available width and keeps a local selected index that mirrors the caller's
 * provider. From these it builds an OverscrollEffect and a StretchState, which drive the
 * indicator's offset, scale and press progress. Each change of the local index settles the effect
 * on that tab and is reported through onTabSelected. The top-level composable picks colours from
 * the system theme and passes everything on inside a full-width BoxWithConstraints.
 */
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
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import app.backdrop.effect.DrawBackdropEffect
import app.backdrop.effect.OverscrollDerivedValues
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.rememberCombinedBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.highlight.Highlight
import com.kyant.backdrop.shadow.InnerShadow
import com.kyant.backdrop.shadow.Shadow
import graphics.shader.SliderValueToggle
import kotlinx.coroutines.flow.drop

/**
 * Invoked as an extension on BoxWithConstraintsScope, so it reads maxWidth from the surrounding
 * constraints and must be called inside BoxWithConstraints.
 */
class LiquidBottomTabs(
    private val selectedIndexProvider: () -> Int,
    private val onTabSelected: (Int) -> Unit,
    private val backdropState: Backdrop,
    private val isLightTheme: Boolean,
    private val rowContent: @Composable RowScope.() -> Unit,
    private val layerBackdrop: LayerBackdrop,
    private val backgroundColor: Color,
    private val indicatorColor: Color
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        val density = LocalDensity.current
        // The 8 dp equals the indicator Box's 4 dp padding on each side. At density 2.75 that is
        // 22 px, so with maxWidth 1080 px, tabWidth is (1080 − 22) / 5 = 211.6 px.
        val horizontalPadding = with(density) { 8.dp.toPx() }
        val tabsCount = 5
        // Width of a single tab once the row's horizontal padding is taken off
        val tabWidth = (constraints.maxWidth - horizontalPadding) / tabsCount
        // Offset measured in tab widths; it starts at 0 and the toggle below brings it back there.
        val offsetAnimation = remember { Animatable(0f) }
        // With tabWidth 211.6 px, an animation value of 0.5 gives 105.8 px; the tabWidth key
        // rebuilds this after a resize.
        val indicatorOffset =
            remember(density, tabWidth) {
                derivedStateOf { offsetAnimation.value * tabWidth }
            }
        val isLtr = LocalLayoutDirection.current == LayoutDirection.Ltr
        val coroutineScope = rememberCoroutineScope()
        // Re-created from the provider's current value whenever a different provider lambda is
        // passed.
        val currentIndex =
            remember(selectedIndexProvider) {
                androidx.compose.runtime.mutableIntStateOf(
                    selectedIndexProvider()
                )
            }
        // Any change of width, layout direction, scope or index state builds a new effect, which
        // starts at the selected index as a Float; 0f..4f spans the five tab indices.
        val indicatorEffect =
            remember(coroutineScope, currentIndex, tabWidth, isLtr) {
                app.backdrop.effect.OverscrollEffect(
                    coroutineScope,
                    selectedIndexProvider().toFloat(),
                    0f..4f,
                    0.001f,
                    1.3928572f,
                    {},
                    // Snaps to the nearest tab and returns the offset animation to zero.
                    { SliderValueToggle(coroutineScope, currentIndex, offsetAnimation, 3)(it) },
                    DampedDragContent(tabWidth, isLtr, coroutineScope, offsetAnimation)
                )
            }
        // Keeps the local index in step with the provider, so a tab selected elsewhere moves it.
        androidx.compose.runtime.LaunchedEffect(selectedIndexProvider) {
            snapshotFlow { selectedIndexProvider() }.collect { currentIndex.intValue = it }
        }

        // Each later change of the local index moves the indicator there and reports the index.
        androidx.compose.runtime.LaunchedEffect(indicatorEffect) {
            // snapshotFlow emits the current value first, and dropping it avoids reporting the
            // already selected tab. It emits only distinct values, so writing the same index again
            // does nothing. An index that arrives from the provider is still reported through
            // onTabSelected.
            snapshotFlow { currentIndex.intValue }.drop(1).collect {
                indicatorEffect.settleTo(it.toFloat())
                onTabSelected(it)
            }
        }

        // Width and direction changes reach this through indicatorEffect's keys. The cast checks
        // only the two-argument function interface, so IndicatorOffsetCalculator has to implement
        // it.
        val gestureController =
            remember(indicatorEffect, indicatorOffset) {
                app.backdrop.effect.StretchState(
                    coroutineScope,
                    IndicatorOffsetCalculator(
                        isLtr,
                        indicatorEffect,
                        tabWidth,
                        indicatorOffset
                    ) as (Size, Offset) -> Offset
                )
            }

        // Reading the offset inside the layer block updates only the translation on each frame,
        // without recomposing the row.
        val rowLayerBlock: GraphicsLayerScope.() -> Unit =
            remember(indicatorOffset) {
                { translationX = indicatorOffset.value }
            }

        // The background is drawn before height and padding, so it fills the full 56 dp height.
        // The 4 dp padding leaves 48 dp for the tabs, the indicator's height.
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
                    layerBlock = remember(indicatorEffect) {
                        {
                            // The row background scales with the effect's X and Y animations,
                            // which are read at draw time.
                            scaleX = indicatorEffect.scaleXAnim.value
                            scaleY = indicatorEffect.scaleYAnim.value
                        }
                    },
                    onDrawSurface = remember(isLightTheme) { BackdropTint(isLightTheme) }
                )
                .then(gestureController.drawModifier)
                .height(56.dp)
                .fillMaxWidth()
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            rowContent()
        }

        // Provided as a lambda, so each reader gets the progress at the moment it calls it, not a
        // value captured at composition.
        val pressProgress = remember(indicatorEffect) { { indicatorEffect.getPressProgress() } }
        CompositionLocalProvider(LocalTabPressProgress provides pressProgress) {
            // Built and invoked at once inside the provider, so its content can read
            // LocalTabPressProgress.
            LiquidTabRowContent(
                layerBackdrop,
                indicatorOffset,
                backdropState,
                indicatorEffect,
                backgroundColor,
                gestureController,
                indicatorColor,
                rowContent
            )()
        }

        val indicatorLayerBlock =
            remember(isLtr, indicatorEffect, tabWidth, indicatorOffset) {
                OffsetLayerBlock(isLtr, indicatorEffect, tabWidth, indicatorOffset)
            }
        val indicatorBackdrop = rememberCombinedBackdrop(backdropState, layerBackdrop)
        // As the last child it draws above the row and its content. Padding comes before
        // fillMaxWidth(1/5), so the box is (maxWidth − 8 dp) / 5 wide, which equals tabWidth. Its
        // layer alpha is the press progress. In light theme the surface tint is black at 0.1 × (1
        // − progress), e.g. 0.05 at progress 0.5; dark theme draws no tint.
        Box(
            Modifier
                .padding(horizontal = 4.dp)
                .graphicsLayer(indicatorLayerBlock)
                .then(gestureController.pointerModifier)
                .then(indicatorEffect.pointerModifier)
                .drawBackdrop(
                    backdrop = indicatorBackdrop,
                    shape = remember { { RoundedCornerShape(50) } },
                    effects = remember(indicatorEffect) { DrawBackdropEffect(indicatorEffect, 5) },
                    highlight = remember(indicatorEffect) { { OverscrollDerivedValues(indicatorEffect, 4)() as Highlight } },
                    shadow = remember(indicatorEffect) { { OverscrollDerivedValues(indicatorEffect, 2)() as Shadow } },
                    innerShadow = remember(indicatorEffect) { { OverscrollDerivedValues(indicatorEffect, 5)() as InnerShadow } },
                    layerBlock = remember(indicatorEffect) { { alpha = indicatorEffect.getPressProgress() } },
                    onDrawSurface = remember(indicatorEffect, isLightTheme) {
                        { if (isLightTheme) drawRect(Color.Black.copy(alpha = 0.1f * (1f - indicatorEffect.getPressProgress()))) }
                    }
                )
                .height(48.dp)
                .fillMaxWidth(1f / tabsCount)
        )
    }

    /**
     * getAnimatedOffset accepts any Number held by the state and throws ClassCastException for any
     * other value.
     */
    companion object {
        // IndicatorOffsetCalculator (Java) reads the animated offset and boxes its Offset here;
        // Offset's own box and constructor are out of Java's reach.
        @JvmStatic
        fun getAnimatedOffset(state: State<*>): Float = (state.value as Number).toFloat()

        @JvmStatic
        fun boxOffset(packedValue: Long): Any = Offset(packedValue)
    }
}

@Composable
fun LiquidBottomTabs(
    selectedTabIndex: () -> Int,
    onTabSelected: (Int) -> Unit,
    backdrop: Backdrop,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // Taken from the system setting, so a theme change recomposes with the other background colour
    // and switches the indicator's tint on or off.
    val isLightTheme = !isSystemInDarkTheme()

    val activeColor = Color(0xFF007AFF)

    val layerBackdrop = rememberLayerBackdrop()

    // The tab bar always spans the full width; the passed modifier is not applied.
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The background is the theme colour at 40% alpha, and activeColor goes last as the
        // indicator colour.
        LiquidBottomTabsContent(
            selectedTabIndex,
            onTabSelected,
            backdrop,
            isLightTheme,
            content,
            layerBackdrop,
            (if (isLightTheme) Color(0xFFFAFAFA) else Color(0xFF121212)).copy(alpha = 0.4f),
            activeColor
        )
    }
}
