package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.fragment.app.q_2
import b.BackCallback
import b.BackEventCallback
import d.CallbackPair
import app.backdrop.effect.DampedDragAnimation
import app.lifecycle.EffectScope

/**
 * Callback whose behaviour is selected by [mode]:
 *  0 — passes [dark] to both callbacks held by the source and returns their disposer
 *  1 — passes [dark] to the source handler and returns its disposer
 *  other — draws the backdrop tint, fading it with the drag animation's progress
 */
class BackdropLambda(
    val mode: Int,
    val dark: Boolean,
    val source: Any?,
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> {
                // Both callbacks get the same enabled flag so they switch on and off together.
                val target: CallbackPair = source as BackCallbacks
                val scope = arg as EffectScope
                val callback: BackCallback = target.primary as q_2
                callback.setEnabled(dark)
                (target.secondary as BackEventCallback).setEnabled(dark)
                CallbackDisposer(scope, target, 0)
            }
            1 -> {
                val target = source as BackEventHandler
                val scope = arg as EffectScope
                target.setEnabled(dark)
                CallbackDisposer(scope, target, 1)
            }
            else -> {
                val target = source as DampedDragAnimation
                val drawScope = arg as DrawScope
                // As progress t goes from 0 to 1 the tint fades out; e.g. at t = 0.5 the 10% tint
                // draws at half alpha and the black overlay at 1.5%.
                val t = target.progress()
                drawScope.drawRect(
                    if (dark) Color.Black.copy(alpha = 0.1f)
                    else Color.White.copy(alpha = 0.1f),
                    alpha = 1f - t,
                )
                // The dark overlay grows with progress, reaching 3% black at t = 1.
                drawScope.drawRect(Color.Black.copy(alpha = 0.03f * t))
                return Unit
            }
        }
    }
}
