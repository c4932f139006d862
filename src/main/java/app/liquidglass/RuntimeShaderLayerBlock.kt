/*
 * Configures a graphics layer to draw its content through the glass shader. Each time the layer
 * block runs, it writes the layer size, phase, refraction, depth, tension and flat-color flag into
 * the shader as inputs. It then installs the shader as the layer's render effect, clipped to a
 * rounded shape. Phase, refraction and tension are held as State, so reading them here picks up
 * animated values without creating a new block.
 */
package app.liquidglass

import android.graphics.RenderEffect
import android.graphics.RuntimeShader
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.asComposeRenderEffect
import androidx.compose.ui.unit.Dp
import graphics.shader.ShaderFactory
import style.GlassStyle

class RuntimeShaderLayerBlock(
    private val shader: RuntimeShader,
    private val glassStyle: GlassStyle,
    private val flatColor: Float,
    private val cornerRadius: Dp?,
    private val phase: MutableFloatState,
    private val refraction: State<Float>,
    private val tension: State<Float>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.apply {
            ShaderFactory.setSize(shader, size.width, size.height)
            ShaderFactory.setTime(shader, phase.floatValue)
            ShaderFactory.setRefraction(shader, refraction.value)
            ShaderFactory.setDepth(shader, glassStyle.depth)
            ShaderFactory.setSurfaceTension(shader, tension.value)
            ShaderFactory.setUseFlatColor(shader, flatColor)
            // A fixed 0 is passed for aberration whatever the style says.
            ShaderFactory.setUseAberration(shader, 0f)

            // "content" is the shader's input name that receives the layer's own rendered pixels.
            renderEffect = RenderEffect.createRuntimeShaderEffect(shader, "content").asComposeRenderEffect()
            clip = true
            // Without a corner radius the layer takes a fully rounded (100 percent) shape.
            shape = if (cornerRadius != null) {
                RoundedCornerShape(cornerRadius)
            } else {
                RoundedCornerShape(100)
            }
        }
    }
}
