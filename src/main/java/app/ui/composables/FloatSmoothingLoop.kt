/*
 * Loops until its coroutine is cancelled, turning gaps between frame timestamps, capped at 50 ms,
 * into steady growth of smoothedValue.
 */
package app.ui.composables

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos

// 每帧按源值缩放的帧时间累加到 smoothedValue
internal suspend fun FloatSmoothingLoop(sourceState: State<Float>, smoothedValue: MutableFloatState) {
    var lastTime = withFrameNanos { it }
    while (true) {
        val currentTime = withFrameNanos { it }
        val dtMs = ((currentTime - lastTime) / 1_000_000f).coerceAtMost(50f)
        // For a 30 ms frame, a source of 0 adds 0.0045 and a source of 1 adds 0.03.
        val factor = sourceState.value * 0.85f + 0.15f
        smoothedValue.floatValue = dtMs / 1000f * factor + smoothedValue.floatValue
        lastTime = currentTime
    }
}
