package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.backdrop.effect.OverscrollEffect

internal class OffsetLayerBlock(
    private val isLtr: Boolean,
    private val indicatorEffect: OverscrollEffect,
    private val tabWidth: Float,
    private val offsetState: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    /**
     * Sets the horizontal layer offset as the shared offset plus a slot term derived from
     * offsetAnim times tabWidth.
     */
    override fun invoke(scope: GraphicsLayerScope) {
        // With isLtr true, the position counts from the left. With offsetAnim 2 and tabWidth 40,
        // the offset is state + 80.
        if (this.isLtr) {
            scope.translationX = this.offsetState.value + this.indicatorEffect.getOffsetAnim() * this.tabWidth
        } else {
            // Measured back from the right edge of the layer
            scope.translationX = this.offsetState.value + (scope.size.width - (this.indicatorEffect.getOffsetAnim() + 1.0f) * this.tabWidth)
        }
    }
}
