/*
 * A HighlightStyle that carries only a color and a blend mode. By default these are white at 0.38
 * alpha with Plus blending. createShader returns null for every shape and cache.
 */
package graphics.shader

import android.graphics.Shader
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.kyant.backdrop.RuntimeShaderCache
import com.kyant.backdrop.highlight.HighlightStyle

data class PlainStyle(
    override val color: Color = Color.White.copy(alpha = 0.38f),
    override val blendMode: BlendMode = BlendMode.Plus,
) : HighlightStyle {
    override fun DrawScope.createShader(
        shape: Shape,
        runtimeShaderCache: RuntimeShaderCache
    ): Shader? {
        return null
    }

    /**
     * This replaces the data class default, so the text reads Plain(...) rather than
     * PlainStyle(...).
     */
    override fun toString(): String {
        return "Plain(color=$color, blendMode=$blendMode)"
    }
}
