/*
 * Supplies a graphics-layer block that tilts and lifts content using three animated states. It
 * pivots on a point set by fixed Dp measures and uses a density-scaled camera distance.
 */
package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class GraphicsLayerTransform(
    private val sizeX: Dp,
    private val offsetX: Dp,
    private val insetX: Dp,
    private val sizeY: Dp,
    private val insetY: Dp,
    private val density: Density,
    private val rotationYState: State<Float>,
    private val rotationZState: State<Float>,
    private val translationYState: State<Float>,
) : (GraphicsLayerScope) -> Unit {

    override fun invoke(scope: GraphicsLayerScope) {
        applyTo(scope)
    }


    private fun applyTo(scope: GraphicsLayerScope) {
        scope.rotationX = 0.0f
        scope.rotationY = rotationYState.value
        scope.rotationZ = rotationZState.value
        scope.translationY = translationYState.value
        with(scope) {
            // For example, with sizeX 100, offsetX 20 and insetX 10, the x pivot is (50 + 10 - 5)
            // / 100 = 0.55. With sizeY 100 and insetY 10, the y pivot is 0.9.
            transformOrigin = TransformOrigin((sizeX.toPx() / 2.0f + offsetX.toPx() / 2.0f - insetX.toPx() / 2.0f) / sizeX.toPx(), (sizeY.toPx() - insetY.toPx()) / sizeY.toPx())
        }
        // Scaling by density keeps the perspective depth alike across screen densities.
        scope.cameraDistance = 12.0f * density.density
    }

}
