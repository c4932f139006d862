/*
 * Tracks one pressed pointer per gesture and reports it through four callbacks. The first down is
 * awaited in the Initial pass and again in the main pass; down gets the main-pass change, then
 * move gets the Initial-pass change with a zero offset. The loop then follows one pointer id,
 * hands the gesture to another pressed pointer when the tracked one lifts, and ends with up when
 * none is pressed or with cancel when the tracked pointer is missing from an event.
 */
package app.backdrop.effect

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChange

/**
 * Follows one pressed pointer, reporting its moves, and ends with [up] or [cancel].
 */
suspend fun AwaitPointerEventScope.detectPressGestures(
    down: (PointerInputChange) -> Unit,
    move: (PointerInputChange, Offset) -> Unit,
    cancel: () -> Unit,
    up: (PointerInputChange) -> Unit,
) {
    // requireUnconsumed = false lets the press be seen even when the down was already consumed.
    val startDown = awaitFirstDown(
        requireUnconsumed = false,
        pass = PointerEventPass.Initial,
    )

    // Wait for the down again in the main pass.
    val mainDown = awaitFirstDown(requireUnconsumed = false)
    down(mainDown)
    move(startDown, Offset.Zero)

    var currentId = startDown.id
    // If the tracked pointer is no longer pressed after the second wait, the gesture ends with
    // cancel and up is never called.
    if (currentEvent.changes.firstOrNull { it.id == currentId }?.pressed != true) {
        cancel()
        return
    }

    while (true) {
        val event = awaitPointerEvent()

        val currentChange = event.changes.firstOrNull { it.id == currentId }
        // A pointer missing from the event ends the gesture as cancelled.
        if (currentChange == null) {
            cancel()
            break
        }

        if (currentChange.changedToUpIgnoreConsumed()) {
            // Keep tracking another pointer that is still pressed.
            val change = event.changes.firstOrNull { it.pressed }
            // Up fires, with the lifted change, only when no pointer is still pressed.
            if (change == null) {
                up(currentChange)
                break
            } else {
                currentId = change.id
            }
        } else {
            // Events where the pointer did not move are skipped, so move is not called with a zero
            // delta here.
            if (currentChange.previousPosition == currentChange.position) {
                continue
            }
            move(
                currentChange,
                currentChange.positionChange(),
            )
            currentId = currentChange.id
        }
    }
}

