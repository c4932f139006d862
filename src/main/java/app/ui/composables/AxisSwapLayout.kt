/*
 * Provides a measure policy that either passes constraints straight through or measures the child
 * on transposed axes and reports the transposed size. Placement goes to one of two placement
 * blocks, and the scale value reaches only the swapped one.
 */
package app.ui.composables

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

// Measures the child with width and height swapped when [swapped] is set.
class AxisSwapLayout(val swapped: Boolean, val scale: Float) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(
        measureScope: MeasureScope,
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        if (swapped) {
            // The child sees the parent's height bounds as its width bounds and the reverse, so a
            // 0..300 wide by 0..80 tall limit becomes 0..80 wide by 0..300 tall.
            val placeable = measurable.measure(
                constraints.copy(
                    minWidth = constraints.minHeight,
                    maxWidth = constraints.maxHeight,
                    minHeight = constraints.minWidth,
                    maxHeight = constraints.maxWidth,
                ),
            )
            // Reporting the child's height as the width means a child measured at 80 wide by 300
            // tall takes up 300 wide by 80 tall in the parent.
            return measureScope.layout(
                width = placeable.height,
                height = placeable.width,
                placementBlock = ScaleAnimationLambda(
                    placeable = placeable,
                    scale = scale,
                ),
            )
        } else {
            // When unswapped, the child's own size is reported unchanged and scale is not used.
            val placeable = measurable.measure(constraints)
            return measureScope.layout(
                width = placeable.width,
                height = placeable.height,
                placementBlock = PlaceAtOriginLambda(
                    placeable = placeable,
                    variant = 0,
                ),
            )
        }
    }
}
