package app.ui.composables

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope

/** Runs GestureFeedbackCoroutine's time-stamp kind in the caller's effect: while pressed, it stamps the press time. */
suspend fun CoroutineScope.GestureFeedbackCoroutine(gestureHaptics: Boolean, pressStartTime: MutableLongState) {
    // The cast checks only the erased function type, so a result of another shape fails here with
    // ClassCastException.
    @Suppress("UNCHECKED_CAST")
    (GestureFeedbackCoroutine(gestureHaptics, pressStartTime, null, 2) as suspend CoroutineScope.() -> Unit).invoke(this)
}
