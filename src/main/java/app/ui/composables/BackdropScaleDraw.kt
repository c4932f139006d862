/*
 * Draws the backdrop inside a scale transform about the scope's centre, with both factors
 * interpolated from the overscroll effect's press progress; mode 0 reaches full size at progress
 * 1, and any other mode stops at 0.75.
 */
package app.ui.composables

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.util.lerp
import app.backdrop.effect.OverscrollEffect

class BackdropScaleDraw(private val mode: Int, private val effect: OverscrollEffect) {
    // Scales the backdrop around its centre according to the current pull progress.
    operator fun invoke(scope: DrawScope, drawBackdrop: DrawScope.() -> Unit) = when (mode) {
        0 -> {
            val pressProgress = effect.getPressProgress()
            // At progress 0.5 this gives scaleX about 0.833 and scaleY 0.5. At progress 0 the
            // vertical scale is 0, so the backdrop has zero height.
            val scaleX = lerp(0.6666667f, 1f, pressProgress)
            val scaleY = lerp(0f, 1f, pressProgress)
            scope.withTransform({ scale(scaleX, scaleY, scope.center) }, drawBackdrop)
        }
        else -> {
            val pressProgress = effect.getPressProgress()
            // At progress 0.5 this gives scaleX about 0.708 and scaleY 0.375.
            val scaleX = lerp(0.6666667f, 0.75f, pressProgress)
            val scaleY = lerp(0f, 0.75f, pressProgress)
            scope.withTransform({ scale(scaleX, scaleY, scope.center) }, drawBackdrop)
        }
    }
}
