package app.ui.composables

import androidx.compose.runtime.MutableState

/**
 * Countdown Timer - Updates timer display every 100ms.
 *
 * Displays:
 * - "00:00" when countdown is finished
 * - "H:MM:SS" when hours remaining
 * - "MM:SS" for minutes and seconds
 * - @param endTimeMillis - Target end time in milliseconds
 * - @param once - If true, calculate once and return
 * - @param displayState - Output state variable holding formatted time string
 */
internal class CountdownTimer(
    private val endTimeMillis: Long,
    private val once: Boolean,
    private val displayState: MutableState<String>
) {
    suspend operator fun invoke() {
        while (true) {
            // The end time is compared against wall-clock time, so a change to the device clock
            // shifts the remaining time.
            var diff = endTimeMillis - System.currentTimeMillis()
            if (diff <= 0) {
                displayState.value = "00:00"
            } else {
                // Milliseconds are truncated to whole seconds; for example 3,725,400ms becomes
                // 3725s, shown as 1:02:05.
                diff /= 1000
                var hours = diff / 60 / 60
                // minutes is the total; it is reduced modulo 60 only when hours are shown, so 75
                // minutes without hours cannot occur.
                var minutes = diff / 60
                val seconds = diff % 60
                val newTimeString = when {
                    hours > 0 -> {
                        val minutesPortion = minutes % 60
                        String.format("%d:%02d:%02d", hours, minutesPortion, seconds)
                    }
                    else -> {
                        String.format("%02d:%02d", minutes, seconds)
                    }
                }
                displayState.value = newTimeString
            }
            if (once) break
            // Polling every 100ms keeps the shown second at most about 100ms behind.
            kotlinx.coroutines.delay(100)
        }
    }
}
