/*
 * Moves a layer sideways as the overscroll offset animation runs, blending from a 2dp shift to
 * offset plus 2dp, mirrored to negative values when not forward. For example, offset 100px, 2dp at
 * 2x density (4px) and progress 0.5 give 54px, or -54px backwards.
 */
package app.ui.composables

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import app.backdrop.effect.OverscrollEffect

class PillTranslationLayer(
    private val progress: OverscrollEffect,
    private val isForward: Boolean,
    private val offset: Float
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val p = progress.getOffsetAnim()
        val baseShift = with(scope) { 2.dp.toPx() }
        scope.translationX = if (isForward) {
            lerp(start = baseShift, stop = offset + baseShift, fraction = p)
        } else {
            lerp(start = -baseShift, stop = -(offset + baseShift), fraction = p)
        }
    }
}
