package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import app.AppState
import app.BackdropState
import app.compose.util.ComposeNodeHelper
import app.backdrop.effect.DrawBackdropEffect
import app.backdrop.effect.OverscrollEffect
import app.backdrop.effect.OverscrollEffectAction
import app.backdrop.effect.StretchState
import com.example.liquidisland.ui.backdrop.backdrops.layerBackdrop
import com.example.liquidisland.ui.backdrop.drawBackdrop

/**
 * Composable body that builds one Row layout node whose modifier chain samples the backdrop, draws
 * it as glass, applies overscroll, then tints the whole layer. The Row hosts innerContent as its
 * children.
 */
class LiquidTabRowContent(
    @JvmField val backdrop: BackdropState,
    @JvmField val indicatorState: State<*>,
    @JvmField val glassSettings: AppState,
    @JvmField val tabs: OverscrollEffect,
    @JvmField val tintColorSeed: Long,
    @JvmField val rowModifier: StretchState,
    @JvmField val tintColor: Long,
    @JvmField val innerContent: (RowScope, Composer, Int) -> Unit,
) : (Composer, Int) -> Unit {
    @Suppress("CognitiveComplexMethod")
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the low two bits of changed equal 2, meaning no inputs changed, and the
        // composer allows skipping. Otherwise it recomposes fully.
        if (!((changed and 3) != 2 || !composer.skipping)) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1999665959, changed, -1, "com.example.liquidisland.ui.composables.LiquidBottomTabs.<anonymous>.<anonymous>.<anonymous> (LiquidBottomTabs.kt:232)")
            }
            composer.startReplaceGroup(1943178682)
            // Cached with a constant key so the same semantics lambda is reused on every
            // recomposition. That keeps the modifier chain equal and avoids needless node updates.
            val semanticsBlock: SemanticsPropertyReceiver.() -> Unit = composer.cache(false) { EventTypeKeyFactory(3) }
            composer.endReplaceGroup()
            // The zero-alpha layer records the backdrop for sampling but draws nothing visible
            // itself, and its semantics are cleared so accessibility does not see it.
            val backdropSource = Modifier
                .clearAndSetSemantics(semanticsBlock)
                .alpha(0f)
                .layerBackdrop(backdrop)
            composer.startReplaceGroup(1943182530)
            // Rebuilt only when the indicatorState instance changes. Changes to its value are read
            // inside the layer block, not at composition.
            val layerBlock: GraphicsLayerScope.() -> Unit =
                composer.cache(composer.changed(indicatorState)) { GraphicsLayerStyle(indicatorState, 15) }
            composer.endReplaceGroup()
            val layered = backdropSource.graphicsLayer(layerBlock)
            composer.startReplaceGroup(1943188451)
            val snapshotModifier = composer.cache(false) { androidx.compose.runtime.tooling.a_2(16) }
            val drawChanged = androidx.compose.material3.b_2.z(composer, 1943190313, tabs)
            // The draw and overscroll lambdas are keyed on tabs, so swapping the effect object
            // recreates them and an unchanged one keeps the cached instances.
            val drawModifier = composer.cache(drawChanged) { DrawBackdropEffect(tabs, 6) }
            val overscrollChanged = androidx.compose.material3.b_2.z(composer, 1943203141, tabs)
            val overscrollModifier = composer.cache(overscrollChanged) { OverscrollEffectAction(tabs, 6) }
            composer.endReplaceGroup()
            composer.startReplaceGroup(1943209876)
            val applicationModifier =
                composer.cache(composer.changed(tintColorSeed)) { BackgroundColorFactory(tintColorSeed, 7) }
            composer.endReplaceGroup()
            // Order matters. drawBackdrop needs the recorded backdrop layer underneath it, size
            // and padding apply after the effect modifiers, and the tint filter is applied last to
            // everything drawn.
            val backdropSnapshot = layered
                .drawBackdrop(
                    backdrop = glassSettings,
                    snapshotModifier = snapshotModifier,
                    drawModifier = drawModifier,
                    overscrollModifier = overscrollModifier,
                    applicationModifier = applicationModifier,
                ).then(rowModifier.modifier).height(48.dp).fillMaxWidth().padding(horizontal = 4.dp)
                .graphicsLayer(
                    colorFilter = ColorFilter.tint(Color(tintColor.toULong())),
                )
            // Row layout node, vertically centred, tabs laid out from the start
            val measurePolicy: MeasurePolicy =
                RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(backdropSnapshot)
            val constructor = ComposeUiNode.Constructor
            // A layout node can only be emitted into a composition whose applier is present. The
            // helper call here fails otherwise.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A new node is created on first insertion. On later passes the existing node is
            // reused, keeping its state.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val nodeComposer = Updater.constructor_impl(composer)
            val setCompositeKeyHash = ComposeNodeHelper.updateLayoutNode(
                ComposeUiNode.Companion, nodeComposer, measurePolicy, nodeComposer, localMap,
            )
            // The composite key hash is written only on insert or when it differs from the
            // remembered one, so unchanged nodes skip the update.
            if (nodeComposer.inserting || nodeComposer.rememberedValue() != compositeKeyHash) {
                ComposeNodeHelper.applyRemembered(setCompositeKeyHash, compositeKeyHash, nodeComposer, compositeKeyHash)
            }
            Updater.set_impl_2(nodeComposer, materialized, ComposeUiNode.SetModifier)
            // Children must be emitted between startReusableNode and endNode to become children of
            // this Row.
            innerContent.invoke(RowScopeInstance, composer, 6)
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

}
