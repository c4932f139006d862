/*
 * Scales a graphics layer evenly and clips it to a circle, pivoting on either the expanded or the
 * collapsed origin passed in.
 */
package app.ui.composables

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class CircleLayerBlock(
    private val scale: Float,
    private val expanded: Boolean,
    private val expandedOrigin: TransformOrigin,
    private val collapsedOrigin: TransformOrigin
) {
    operator fun invoke(scope: GraphicsLayerScope) {
        scope.scaleX = scale
        scope.scaleY = scale
        scope.transformOrigin = if (expanded) expandedOrigin else collapsedOrigin
        // Without clip set, the circle shape would not mask what the layer draws.
        scope.clip = true
        scope.shape = CircleShape
    }
}
