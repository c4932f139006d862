package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.backdrop.effect.OverscrollEffect

internal class OffsetLayerBlock(
    private val reversed: Boolean,
    private val slots: OverscrollEffect,
    private val spacing: Float,
    private val offsetState: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    /**
     * Sets the horizontal layer offset as the shared offset plus a slot term derived from
     * offsetAnim times spacing.
     */
    override fun invoke(p1: GraphicsLayerScope) {
        // With reversed true, the position counts from the left. With offsetAnim 2 and spacing 40,
        // the offset is state + 80.
        if (this.reversed) {
            p1.translationX = this.offsetState.value + this.slots.getOffsetAnim() * this.spacing
        } else {
            // Measured back from the right edge of the layer
            p1.translationX = this.offsetState.value + (p1.size.width - (this.slots.getOffsetAnim() + 1.0f) * this.spacing)
        }
    }
}
