package app.ui.composables

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.prefs.AccentCallbacks

/**
 * Runs forever inside the pointer scope. Each pass handles one press: a downward drag fires
 * onHold, and a plain release fires onTap.
 */
suspend fun AwaitPointerEventScope.detectTapAndHold(
    onHold: () -> Unit,
    accentCallbacks: AccentCallbacks,
    pressedState: MutableState<Boolean>
) {
    while (true) {
        // Each gesture starts with a press, even one that is already consumed
        val initialDown = awaitFirstDown(requireUnconsumed = false)
        // The drag is measured only along y, from where the press started.
        val startY = initialDown.position.y
        var holdTriggered = false

        while (true) {
            val event = awaitPointerEvent()
            // Without pointer data the gesture ends and the next press is awaited
            val change = event.changes.firstOrNull() ?: break

            if (change.pressed) {
                // A positive delta means the finger moved down the screen.
                val deltaY = change.position.y - startY

                // Hold logic: the finger has moved down more than 40px and the change is not consumed yet
                if (deltaY > 40f && !change.isConsumed) {
                    change.consume()
                    onHold.invoke()
                    break
                }
            } else {
                // Release without a hold: reset the pressed state and notify
                if (!holdTriggered && !change.isConsumed) {
                    change.consume()
                    // The pressed flag is cleared before the tap callback, so the UI resets even
                    // if the callback throws.
                    pressedState.value = false
                    try {
                        accentCallbacks.onTap()
                    } catch (e: Throwable) {
                        // a failing callback must not stop gesture detection
                    }
                }
                break
            }
        }
    }
}
