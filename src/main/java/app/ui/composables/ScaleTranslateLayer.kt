/*
 * Acts as a graphics-layer block that casts its receiver to GraphicsLayerScope, which throws for
 * any other receiver. Mode 0 scales uniformly by translation times scale. Every other mode scales
 * by scale and shifts x by translation times density, so translation 4 at density 2.5 moves 10 px.
 */
package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class ScaleTranslateLayer(
    val scale: State<Float>,
    val translation: State<Float>,
    val mode: Int
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        val scope = receiver as GraphicsLayerScope
        when (mode) {
            1 -> {
                scope.scaleX = scale.value
                scope.scaleY = scale.value
                scope.translationX = translation.value * scope.density
            }

            0 -> {
                scope.scaleX = translation.value * scale.value
                scope.scaleY = translation.value * scale.value
            }

            else -> {
                scope.scaleX = scale.value
                scope.scaleY = scale.value
                scope.translationX = translation.value * scope.density
            }
        }
    }
}
