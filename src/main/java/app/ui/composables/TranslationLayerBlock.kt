/*
 * Sets a layer's horizontal translation from the overscroll offset fraction times the column
 * index, starting from minus half the width. It then clamps the result between two bounds and
 * mirrors it when not in portrait.
 */
package app.ui.composables

import androidx.compose.ui.graphics.GraphicsLayerScope
import app.backdrop.effect.OverscrollEffect

class TranslationLayerBlock(
    private val columnIndex: Int,
    private val scrollState: OverscrollEffect,
    private val isPortraitOrientation: Boolean
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val centeredOffset = -scope.size.width / 2f + columnIndex * scrollState.getOffsetFraction()
        val leftBound = -scope.size.width / 4f
        val rightBound = columnIndex - 3f * scope.size.width / 4f
        
        // Lower bound first, the upper bound wins if they cross
        val lowerClamped = if (centeredOffset < leftBound) leftBound else centeredOffset
        // Example: width 400, column 2, fraction 50 gives centered -100 and bounds -100 and -298,
        // so the result is -298.
        val clampedOffset = if (lowerClamped > rightBound) rightBound else lowerClamped

        val multiplier = if (isPortraitOrientation) 1f else -1f
        scope.translationX = clampedOffset * multiplier
    }
}
