/*
 * Acts as one callback for the press highlight, picked by branch: 0 draws the overlay for a
 * content draw, 1 handles a pointer down and any other branch a release. A down stores the pointer
 * position in owner.lastPosition and launches the press-in animation on the owner's scope. A
 * release snaps the position back to lastPosition and then springs press progress to 0, in one
 * coroutine so the two steps run in order. The draw branch reads the press progress and position
 * animations on every draw, so their running values drive the overlay.
 */
package app.backdrop.effect

import android.os.Build
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputChange
import graphics.shader.ShaderFactory
import kotlinx.coroutines.launch

/**
 * The input type depends on branch: a ContentDrawScope for 0 and a PointerInputChange for 1, while
 * the release branch ignores its argument, so null is accepted there.
 */
class OverscrollDrawHandler(
    val owner: StretchState,
    private val branch: Int,
) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (branch) {
            0 -> {
                val contentDrawScope = input as ContentDrawScope
                val progress = owner.pressProgressAnim.value
                // At zero progress nothing is overlaid and only the content is drawn.
                if (progress > 0f) {
                    // The shader path needs Android 13 for RuntimeShader and a built shader;
                    // otherwise a flat overlay is used, and both paths blend with Plus, so they
                    // can only lighten.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && owner.shader != null) {
                        // The tint grows with progress; at progress 0.5 its alpha is 0.04.
                        val tintAlpha = 0.08f * progress
                        val tintColor = Color.White.copy(alpha = tintAlpha)
                        contentDrawScope.drawRect(
                            color = tintColor,
                            blendMode = BlendMode.Plus,
                        )
                        val highlightShader = owner.shader
                        // highlightPosition turns the draw size and the animated offset into the
                        // highlight origin.
                        val origin = owner.highlightPosition.invoke(
                            Size(contentDrawScope.size.width, contentDrawScope.size.height),
                            owner.positionAnim.value,
                        )
                        ShaderFactory.setSize(
                            highlightShader,
                            contentDrawScope.size.width,
                            contentDrawScope.size.height,
                        )
                        // At progress 0.5 the highlight alpha is 0.075.
                        val highlightColor = Color.White.copy(alpha = 0.15f * progress)
                        ShaderFactory.setColor(highlightShader, highlightColor.toArgb())
                        // The radius is 1.5 times the shorter side, so a 200 by 100 area gives
                        // 150.
                        ShaderFactory.setRadius(
                            highlightShader,
                            contentDrawScope.size.minDimension * 1.5f,
                        )
                        // The origin is clamped to the draw bounds: on a 200 by 100 area, (250,
                        // -10) becomes (200, 0).
                        ShaderFactory.setPosition(
                            highlightShader,
                            origin.x
                                .coerceIn(0f, contentDrawScope.size.width),
                            origin.y
                                .coerceIn(0f, contentDrawScope.size.height),
                        )
                        contentDrawScope.drawRect(
                            brush = ShaderBrush(owner.shader),
                            blendMode = BlendMode.Plus,
                        )
                    } else {
                        // At progress 0.5 this fallback overlay has alpha 0.125.
                        val overlayColor = Color.White.copy(alpha = 0.25f * progress)
                        contentDrawScope.drawRect(
                            color = overlayColor,
                            blendMode = BlendMode.Plus,
                        )
                    }
                }
                // The overlays are drawn before drawContent, so the content is painted over them.
                contentDrawScope.drawContent()
            }
            1 -> {
                val change = input as PointerInputChange
                // Only a down stores the position; the release later snaps positionAnim back to
                // this value.
                owner.lastPosition = change.position
                owner.animationScope.launch { owner.runPressAnimation(0) }
            }
            else -> owner.animationScope.launch { owner.runPressAnimation(1); owner.runPressAnimation(2) }
        }
    }
}
