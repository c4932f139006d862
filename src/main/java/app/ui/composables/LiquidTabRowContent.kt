/*
 * Composes a pill-shaped glass tab row. The node is first given to layerBackdrop with semantics
 * cleared and zero alpha. It is then shifted horizontally by the indicator state and drawn through
 * a second backdrop, using effects and a highlight that both come from one overscroll effect
 * object, plus the gesture controller's drawing. Remembered lambdas keep these modifier inputs
 * stable across recompositions until their keys change, so only a real change of effect, colour or
 * state object rebuilds them.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import app.backdrop.effect.DrawBackdropEffect
import app.backdrop.effect.OverscrollDerivedValues
import app.backdrop.effect.OverscrollEffect
import app.backdrop.effect.StretchState
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.highlight.Highlight

/**
 * Composable body that builds one Row whose modifier chain samples the backdrop, draws it as glass,
 * applies overscroll, then tints the whole layer. The Row hosts innerContent as its children.
 */
class LiquidTabRowContent(
    @JvmField val backdrop: LayerBackdrop,
    @JvmField val indicatorState: State<*>,
    @JvmField val backdropState: Backdrop,
    @JvmField val indicatorEffect: OverscrollEffect,
    val backgroundColor: Color,
    @JvmField val gestureController: StretchState,
    val tintColor: Color,
    @JvmField val innerContent: @Composable RowScope.() -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // clearAndSetSemantics with an empty block removes the semantics of this node and its
        // children, so the tabs inside expose none of their own to accessibility services.
        val backdropSource = Modifier
            .clearAndSetSemantics {}
            .alpha(0f)
            .layerBackdrop(backdrop)
        // The state is read inside the layer block, so a new indicator value updates translationX
        // at the layer stage without recomposing; the state must hold a Float, or the cast throws
        // when the layer is drawn.
        val layerBlock: GraphicsLayerScope.() -> Unit = remember(indicatorState) { { translationX = indicatorState.value as Float } }
        val layered = backdropSource.graphicsLayer(layerBlock)
        // The draw and highlight lambdas are keyed on indicatorEffect, so swapping the effect object
        // recreates them and an unchanged one keeps the cached instances.
        val drawModifier = remember(indicatorEffect) { DrawBackdropEffect(indicatorEffect, 6) }
        val highlight = remember(indicatorEffect) { { OverscrollDerivedValues(indicatorEffect, 6)() as Highlight } }
        // The shape lambda is remembered with no keys and built once; RoundedCornerShape(50) is a
        // percent of the smaller side, so at 48.dp high the corner radius is 24.dp and the ends
        // are semicircles. Padding comes after height and fillMaxWidth, so the glass fills the
        // full width and only the children are inset by 4.dp.
        val glassRowModifier = layered
            .drawBackdrop(
                backdrop = backdropState,
                shape = remember { { RoundedCornerShape(50) } },
                effects = drawModifier,
                highlight = highlight,
                onDrawSurface = remember(backgroundColor) { { drawRect(backgroundColor) } },
            ).then(gestureController.drawModifier).height(48.dp).fillMaxWidth().padding(horizontal = 4.dp)
            .graphicsLayer(
                colorFilter = ColorFilter.tint(tintColor),
            )
        // Row layout node, vertically centred, tabs laid out from the start
        Row(glassRowModifier, Arrangement.Start, Alignment.CenterVertically, innerContent)
    }

}
