/*
 * Drives the glass phase from a coroutine that polls every 32 ms, sharing the press timestamp and
 * phase state with the modifier.
 */
package app.liquidglass

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Advances the phase while pressed and for two seconds after the last press, wrapping at 6.28.
suspend fun CoroutineScope.runShaderAnimationLoop(
    isPressed: Boolean,
    pressStartTime: MutableLongState,
    animationPhase: MutableFloatState,
) {
    while (isActive) {
        delay(32)
        val now = System.currentTimeMillis()
        val timeSincePress = now - pressStartTime.longValue

        if (isPressed || timeSincePress < 2000) {
            // Each tick adds 32/5000 × 6.28 ≈ 0.040, so one full 6.28 cycle takes about five
            // seconds.
            animationPhase.floatValue = (animationPhase.floatValue + 32 / 5000f * 6.28f) % 6.28f
            // Refreshing the timestamp while pressed makes the two-second tail count from release.
            pressStartTime.longValue = if (isPressed) System.currentTimeMillis() else pressStartTime.longValue
        }
    }
}
