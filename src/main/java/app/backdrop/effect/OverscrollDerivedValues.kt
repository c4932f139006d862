package app.backdrop.effect

import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.kyant.backdrop.highlight.Highlight
import com.kyant.backdrop.shadow.InnerShadow
import com.kyant.backdrop.shadow.Shadow
import kotlinx.coroutines.launch

/**
 * Derives values from an OverscrollEffect, selected by caseIndex; case 0 is the release callback,
 * case 1 reads the current offset, and the rest scale visuals by pull progress.
 */
class OverscrollDerivedValues(
    @JvmField val owner: OverscrollEffect,
    @JvmField val caseIndex: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (caseIndex) {
            0 -> {
                val effect = owner
                // The drag-end callback runs before the effect animation is launched.
                effect.onDragEnd(effect)
                effect.animationScope.launch(block = EffectAnimation(effect, null, 1))
                return Unit
            }
            1 -> return owner.offsetAnim.value
            2 -> {
                val progress2 = owner.getPullProgress()
                // The shadow grows with pull: progress 0.5 gives a 4 dp radius, 1.0 gives 8 dp.
                return Shadow(radius = 8.dp * progress2, alpha = progress2)
            }
            // Scale from 1.0 at rest to 1.2 at full pull; progress 0.5 gives 1.1.
            3 -> return lerp(1.0f, 1.2f, owner.getPullProgress())
            4 -> return Highlight.Default.copy(alpha = owner.getPullProgress())
            5 -> return InnerShadow(alpha = owner.getPullProgress())
            6 -> return Highlight.Default.copy(alpha = owner.getPullProgress())
            7 -> {
                val light7 = Highlight.Ambient
                // Width and blur are reduced by 1.5; a 3 dp width becomes 2 dp.
                return light7.copy(width = light7.width / 1.5f, blurRadius = light7.blurRadius / 1.5f, alpha = owner.getPullProgress())
            }
            8 -> {
                val progress8 = owner.getPullProgress()
                // Same as the default case: half the radius of case 2, so full pull gives 4 dp.
                return Shadow(radius = 4.dp * progress8, alpha = progress8)
            }
            9 -> {
                val light9 = Highlight.Ambient
                return light9.copy(width = light9.width / 1.5f, blurRadius = light9.blurRadius / 1.5f, alpha = owner.getPullProgress())
            }
            else -> {
                val progress = owner.getPullProgress()
                return Shadow(radius = 4.dp * progress, alpha = progress)
            }
        }
    }
}
