/*
 * Keeps a text state showing the minutes and seconds since a start time, updated about once a
 * second.
 */
package app.ui.composables

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ElapsedTimeTicker(
    private val startMillis: Long,
    private val elapsedText: MutableState<String>
) {
    /**
     * Never returns by itself; it stops only when the calling coroutine is cancelled during delay.
     */
    suspend fun tick() {
        while (true) {
            val elapsed = if (startMillis > 0L) {
                (System.currentTimeMillis() - startMillis) / 1000
            } else {
                // A start time of zero or less shows 0:00.
                0L
            }
            val minutes = elapsed / 60
            val seconds = elapsed % 60
            // For example, 125 s becomes 2:05. Minutes have no cap, so 3700 s becomes 61:40.
            elapsedText.value = String.format("%d:%02d", minutes, seconds)
            delay(1000)
        }
    }
}
