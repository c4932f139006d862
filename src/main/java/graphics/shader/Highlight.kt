/*
 * Holds the width, blur radius, alpha and style of a highlight. The two presets differ only in
 * style: DEFAULT uses defaultStyle and LIGHT uses ambientStyle.
 */
package graphics.shader

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.highlight.HighlightStyle

data class Highlight(
    val width: Dp = 0.5f.dp,
    val blurRadius: Dp = 0.25f.dp,
    val alpha: Float = 1f,
    val style: HighlightStyle = ShaderSingletons.defaultStyle,
) {
    companion object {
        @JvmStatic
        val DEFAULT = Highlight()

        @JvmStatic
        val LIGHT = Highlight(
            style = ShaderSingletons.ambientStyle
        )
    }
}
