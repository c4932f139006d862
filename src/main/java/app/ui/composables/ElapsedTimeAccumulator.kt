/*
 * Adds elapsed real time to a shared counter about every 16 ms, but only while the active flag is
 * false and never past the limit; the loop ends only when its coroutine is cancelled.
 */
package app.ui.composables

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ElapsedTimeAccumulator(
    private val running: Boolean,
    private val limitMillis: Long,
    private val activeState: MutableState<Boolean>,
    private val elapsedMillis: MutableLongState
) {
    suspend fun run() {
        if (!running) return

        var last = SystemClock.elapsedRealtime()
        while (true) {
            delay(16L)
            val now = SystemClock.elapsedRealtime()
            val delta = now - last
            if (!activeState.value) {
                val next = elapsedMillis.longValue + delta
                elapsedMillis.longValue = if (next > limitMillis) limitMillis else next
            }
            // last advances even while active, so paused time is never added later.
            last = now
        }
    }
}
