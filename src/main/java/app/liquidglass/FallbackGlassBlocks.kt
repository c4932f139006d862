package app.liquidglass

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The glass below API 33 (LiquidGlassModifier's fallback): the shape is the shader path's, fully
// rounded without a corner radius.
private fun glassShape(cornerRadius: Dp?) = if (cornerRadius != null) RoundedCornerShape(cornerRadius) else RoundedCornerShape(100)

/** The fallback layer: the press scale, clipped to the glass's shape. */
fun fallbackLayerBlock(cornerRadius: Dp?, scale: State<Float>): GraphicsLayerScope.() -> Unit = {
    scaleX = scale.value
    scaleY = scale.value
    shape = glassShape(cornerRadius)
    clip = true
}

/** Draws the content, then the glass's edge highlight (the shader's 0.2) along the shape. */
fun drawContentBlock(cornerRadius: Dp?): ContentDrawScope.() -> Unit = {
    drawContent()
    drawOutline(glassShape(cornerRadius).createOutline(size, layoutDirection, this), Color.White.copy(alpha = 0.2f), style = Stroke(1.dp.toPx()))
}
