/*
 * Turns a Modifier into a glass-effect layer, choosing the path by Android version. On API 33
 * (TIRAMISU) and above it remembers one glass RuntimeShader plus phase and press-time state. It
 * shares that state with GestureFeedbackCoroutine and runShaderAnimationLoop, animates press,
 * refraction and tension, and hands them to a RuntimeShaderLayerBlock applied through
 * graphicsLayer. Below that level it only springs the layer's scale on press, paints a near-opaque
 * black background and draws through drawContentBlock. invoke uses remember and LaunchedEffect, so
 * it must be called during composition.
 */
package app.liquidglass

import android.os.Build
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import app.ui.composables.GestureFeedbackCoroutine
import graphics.shader.ShaderFactory
import style.GlassStyle

class LiquidGlassModifier(
    private val isPressed: Boolean,
    private val glassStyle: GlassStyle,
    private val useFlatColor: Boolean,
    private val cornerRadius: Dp?,
) {
    @Composable
    operator fun invoke(
        modifier: Modifier,
    ): Modifier {
        // RuntimeShader and runtime-shader render effects exist only from API 33, so older devices
        // must take the fallback branch.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val shader = remember {
                ShaderFactory.createGlassShader()
            }
            val animationPhase = remember { mutableFloatStateOf(0f) }
            val pressStartTime = remember { mutableLongStateOf(0L) }

            LaunchedEffect(isPressed) {
                GestureFeedbackCoroutine(isPressed, pressStartTime)
            }

            // Keyed on Unit, so the loop starts once and keeps running until this call leaves
            // composition.
            LaunchedEffect(Unit) {
                runShaderAnimationLoop(isPressed, pressStartTime, animationPhase)
            }

            // The press adds up to 0.1 to the tension target, so a style tension of 0.5 springs
            // toward 0.6 while pressed and back to 0.5 on release.
            val pressAmount by animateFloatAsState(
                if (isPressed) 0.1f else 0f,
                spring(dampingRatio = 0.6f, stiffness = 100f),
                label = "deformation",
            )

            val refraction = animateFloatAsState(
                glassStyle.refraction,
                label = "refraction",
            )

            val tension = animateFloatAsState(
                glassStyle.tension + pressAmount,
                label = "tension",
            )

            val flatColor = if (useFlatColor) 1f else 0f

            val inputSum = remember { mutableFloatStateOf(0f) }

            // Keeps the sum of all shader inputs in its own state.
            run {
                val computed = animationPhase.floatValue + refraction.value + tension.value + glassStyle.depth + flatColor
                if (inputSum.floatValue != computed) {
                    inputSum.floatValue = computed
                }
            }

            // The keys are the State objects rather than their values, so animation frames do not
            // rebuild the block; it reads the current values each time the layer runs.
            remember(shader, refraction, glassStyle, tension, flatColor, cornerRadius) {
                RuntimeShaderLayerBlock(
                    shader,
                    glassStyle,
                    flatColor,
                    cornerRadius,
                    animationPhase,
                    refraction,
                    tension,
                )
            }.let { block ->
                modifier.graphicsLayer(block)
            }
        } else {
            // A springy scale down to 95 percent while pressed replaces the shader deformation on
            // older devices.
            val scale = animateFloatAsState(
                targetValue = if (isPressed) 0.95f else 1f,
                animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f),
                label = "fallbackScale",
            )
            modifier
                .graphicsLayer(
                    remember(scale, cornerRadius) {
                        fallbackLayerBlock(
                            cornerRadius,
                            scale,
                        )
                    }
                ).background(Color.Black.copy(alpha = 0.95f))
                .drawWithContent(remember(cornerRadius) { drawContentBlock(cornerRadius) })
        }
    }
}
