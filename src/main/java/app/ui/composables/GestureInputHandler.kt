/*
 * Turns pointer gestures into press callbacks and a 0..1 horizontal value for a slider-like
 * control. Both public constructors take the same callbacks and states in different orders and
 * forward them to the private one with a fixed mode. Compose runs invoke inside a pointer-input
 * scope, and the mode picks tap detection or horizontal drag detection. The pressed and boxSize
 * states are shared with the caller: drags set pressed themselves, and boxSize must already hold
 * the measured width for any value to be reported.
 */
package app.ui.composables

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

/**
 * The mode is fixed at construction: 0 comes only from the constructor whose boxSize is fifth, and
 * 1 comes from the one whose pressed state is second.
 */
class GestureInputHandler private constructor(
    val mode: Int,
    val onPressStart: () -> Unit,
    val pressed: MutableState<Boolean>,
    val onRelease: () -> Unit,
    val onCommit: () -> Unit,
    val onValueChange: (Float) -> Unit,
    val boxSize: MutableState<IntSize>
) : PointerInputEventHandler {

    // Horizontal drag handling
    constructor(
        onPressStart: () -> Unit,
        pressed: MutableState<Boolean>,
        onRelease: () -> Unit,
        onCommit: () -> Unit,
        onValueChange: (Float) -> Unit,
        boxSize: MutableState<IntSize>
    ) : this(1, onPressStart, pressed, onRelease, onCommit, onValueChange, boxSize)

    // Tap / press handling
    constructor(
        onPressStart: () -> Unit,
        onValueChange: (Float) -> Unit,
        onRelease: () -> Unit,
        onCommit: () -> Unit,
        boxSize: MutableState<IntSize>,
        pressed: MutableState<Boolean>
    ) : this(0, onPressStart, pressed, onRelease, onCommit, onValueChange, boxSize)

    override suspend fun PointerInputScope.invoke() {
        // Any mode other than 0 falls to the drag branch.
        when (mode) {
            // Each press passes its gesture scope, with every callback and both states, to
            // handlePressProgress.
            0 -> detectTapGestures(onPress = { handlePressProgress(it, onPressStart, onValueChange, onRelease, onCommit, boxSize, pressed) })
            // A drag starts like a press, reports the touch x as a fraction of the width, and ends
            // like a release; a cancelled drag only ends the press.
            else -> detectHorizontalDragGestures(
                onDragStart = { onPressStart(); pressed.value = true },
                onDragEnd = { pressed.value = false; onRelease(); onCommit() },
                onDragCancel = { pressed.value = false; onRelease() },
                onHorizontalDrag = { change, _ ->
                    if (boxSize.value.width > 0) onValueChange((change.position.x / boxSize.value.width).coerceIn(0f, 1f))
                }
            )
        }
    }
}
