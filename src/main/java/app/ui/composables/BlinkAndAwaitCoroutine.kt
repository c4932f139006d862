package app.ui.composables

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.effect.EffectHost
import kotlinx.coroutines.delay

/**
 * Suspending body chosen by [kind]: 0 flips a boolean state forever, 1 writes the received
 * int into an int state, anything else runs the [EffectHost]'s runner and returns its result.
 */
class BlinkAndAwaitCoroutine(
    private val kind: Int,
    private val target: Any,
) : suspend (Any?) -> Any? {
    /**
     * The casts are unchecked, so a target type that does not match kind fails with
     * ClassCastException only when the coroutine runs.
     */
    override suspend fun invoke(arg: Any?): Any? = when (kind) {
        // Toggle the flag every 1.8 s, forever.
        0 -> {
            val blink = target as MutableState<Boolean>
            // This loop never returns, so the coroutine must be cancelled from outside. Each delay
            // is a cancellation point.
            while (true) {
                delay(1800L)
                blink.value = !blink.value
            }
        }
        // Mirror the received value into the int state.
        1 -> {
            (target as MutableIntState).intValue = arg as Int
            // Unit is returned because the branch's value is also the coroutine's result.
            Unit
        }
        else -> (target as EffectHost).runner.run()
    }
}
