package app.ui.composables

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

/**
 * Wraps one set of tap, drag and press callbacks as a pointer input handler, where mode picks tap
 * or horizontal drag detection. The two public constructors take the same types in different
 * order, so argument order alone decides the mode.
 */
class GestureInputHandler private constructor(
    val mode: Int,
    val onTap: () -> Unit,
    val pressed: MutableState<Boolean>,
    val onDragStart: () -> Unit,
    val onDragEnd: () -> Unit,
    val onDrag: (Float) -> Unit,
    val dragOffset: MutableState<IntSize>
) : PointerInputEventHandler {

    // Horizontal drag handling
    constructor(
        onTap: () -> Unit,
        pressed: MutableState<Boolean>,
        onDragStart: () -> Unit,
        onDragEnd: () -> Unit,
        onDrag: (Float) -> Unit,
        dragOffset: MutableState<IntSize>
    ) : this(1, onTap, pressed, onDragStart, onDragEnd, onDrag, dragOffset)

    // Tap / press handling
    constructor(
        onTap: () -> Unit,
        onDrag: (Float) -> Unit,
        onDragStart: () -> Unit,
        onDragEnd: () -> Unit,
        dragOffset: MutableState<IntSize>,
        pressed: MutableState<Boolean>
    ) : this(0, onTap, pressed, onDragStart, onDragEnd, onDrag, dragOffset)

    override suspend fun PointerInputScope.invoke() {
        // Mode 0 handles presses only, so the drag callbacks reach it through the press handler.
        // Any other mode runs horizontal drag detection.
        when (mode) {
            // Only one detector runs per invoke, so tap and drag are never detected together by
            // one handler.
            0 -> detectTapGestures(onPress = { handlePressProgress(it, onTap, onDrag, onDragStart, onDragEnd, dragOffset, pressed) })
            // A drag starts like a press, reports the touch x as a fraction of the width, and ends
            // like a release; a cancelled drag only ends the press.
            else -> detectHorizontalDragGestures(
                onDragStart = { onTap(); pressed.value = true },
                onDragEnd = { pressed.value = false; onDragStart(); onDragEnd() },
                onDragCancel = { pressed.value = false; onDragStart() },
                onHorizontalDrag = { change, _ ->
                    if (dragOffset.value.width > 0) onDrag((change.position.x / dragOffset.value.width).coerceIn(0f, 1f))
                }
            )
        }
    }
}
