/*
 * Restarts a progress timer from the current progress fraction. It stamps the start time, splits
 * the duration into elapsed and remaining parts, reports the elapsed part, and reschedules one
 * delayed callback on the handler. A duration of zero or less instead sets the visibility state to
 * false.
 */
package app.ui.composables

import android.os.Handler
import android.os.SystemClock

import androidx.compose.material.ripple.CallbackRunnable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

internal class ProgressTimerAction(
    private val durationMillis: Long,
    private val onProgress: (Long) -> Unit,
    private val handler: Handler,
    private val startTime: MutableLongState,
    private val progress: MutableFloatState,
    private val elapsed: MutableLongState,
    private val remaining: MutableLongState,
    private val pendingCallback: MutableState<Runnable?>,
    private val visible: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        val now = SystemClock.elapsedRealtime()
        this.startTime.longValue = now
        if (this.durationMillis > 0) {
            // Progress is a fraction of the duration: 0.25 with 4000 ms gives 1000 elapsed and
            // 3000 remaining.
            val elapsedMillis = (this.progress.floatValue * this.durationMillis).toLong()
            this.elapsed.longValue = elapsedMillis
            this.remaining.longValue = this.durationMillis - elapsedMillis
            this.onProgress(elapsedMillis)
            // Removing the earlier runnable first leaves at most one pending callback on the
            // handler, so repeated calls do not stack.
            this.pendingCallback.value?.let(this.handler::removeCallbacks)
            this.pendingCallback.value = CallbackRunnable(this.visible, 9)
            this.handler.postDelayed(this.pendingCallback.value!!, 1500L)
        } else {
            this.visible.value = false
        }
    }
}
