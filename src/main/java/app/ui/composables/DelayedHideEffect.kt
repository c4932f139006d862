package app.ui.composables

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun delayedHideEffect(
    pinned: Boolean,
    visibleState: MutableState<Boolean>,
    hintState: MutableState<Boolean>
) {
    // Pinning forces the island visible and clears the hint without waiting.
    if (pinned) {
        visibleState.value = true
        hintState.value = false
    } else if (readBooleanState(visibleState)) {
        // Show the hint first, then hide after a short delay.
        hintState.value = true
        // The hint stays up for 800 ms before the island hides.
        delay(800L)
        visibleState.value = false
    }
}
