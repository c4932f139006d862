/*
 * Applies one of two layout effects, chosen by constructor. Given a scale and a Float state, it
 * sets a graphics layer's scale and vertical lift. Given a Placeable, it places that placeable
 * centred in a box whose width and height are swapped.
 */
package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

class ScaleAnimationLambda private constructor(
    private val value: Any,
    private val scale: Float,
    private val type: Int
) : (Any?) -> Unit {
    constructor(scale: Float, state: State<Float>) : this(state, scale, 0)

    constructor(placeable: Placeable, scale: Float) : this(placeable, scale, 1)

    /**
     * receiver must match the type: a GraphicsLayerScope for 0, a Placeable.PlacementScope otherwise, or
     * the casts throw.
     */
    override fun invoke(receiver: Any?) {
        when (type) {
            0 -> {
                val state = value as State<Float>
                val scope = receiver as GraphicsLayerScope

                scope.scaleX = scale
                scope.scaleY = scale
                // The pivot sits at the left edge, vertically centred, so scaling grows rightward
                // from that edge.
                scope.transformOrigin = TransformOrigin(0f, 0.5f)
                // State 0 gives no lift, 1 gives -8dp and 0.5 gives -4dp, converted to pixels with
                // the scope's density.
                with (scope) { scope.translationY = lerp(0.dp, (-8).dp, state.value).toPx() }
            }
            else -> {
                val placeable = value as Placeable
                val scope = receiver as Placeable.PlacementScope
                
                // For example, a 100x40 placeable is placed at (-30, 30), which puts its centre at
                // (20, 50), the centre of a 40x100 box. Odd differences truncate toward zero.
                with(scope) { placeable.placeWithLayer(
                    -(placeable.width - placeable.height) / 2, // Center X
                    -(placeable.height - placeable.width) / 2, // Center Y
                    zIndex = 0f,
                    layerBlock = FaceScaleLambda(scale, 0)
                ) }
            }
        }
    }
}
