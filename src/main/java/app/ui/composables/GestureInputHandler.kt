package app.ui.composables

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.DragChangeAction
import androidx.compose.runtime.DragStartAction
import androidx.compose.runtime.MultiAction
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.changelist.DragEndAction
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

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
    val dragOffset: MutableState<Float>
) : PointerInputEventHandler {

    // Horizontal drag handling
    constructor(
        onTap: () -> Unit,
        pressed: MutableState<Boolean>,
        onDragStart: () -> Unit,
        onDragEnd: () -> Unit,
        onDrag: (Float) -> Unit,
        dragOffset: MutableState<Float>
    ) : this(1, onTap, pressed, onDragStart, onDragEnd, onDrag, dragOffset)

    // Tap / press handling
    constructor(
        onTap: () -> Unit,
        onDrag: (Float) -> Unit,
        onDragStart: () -> Unit,
        onDragEnd: () -> Unit,
        pressed: MutableState<Boolean>,
        dragOffset: MutableState<Float>
    ) : this(0, onTap, pressed, onDragStart, onDragEnd, onDrag, dragOffset)

    override suspend fun PointerInputScope.invoke() {
        // Mode 0 handles presses only, so the drag callbacks reach it through the press handler.
        // Any other mode runs horizontal drag detection.
        when (mode) {
            // Only one detector runs per invoke, so tap and drag are never detected together by
            // one handler.
            0 -> detectTapGestures(onPress = PressGestureHandler2(onTap, onDrag, onDragStart, onDragEnd, pressed, dragOffset, null))
            else -> detectHorizontalDragGestures(
                onDragStart = DragStartAction(11, onTap, pressed),
                onDragEnd = DragEndAction(onDragStart, onDragEnd, pressed, 2),
                onDragCancel = MultiAction(9, onDragStart, pressed),
                onHorizontalDrag = DragChangeAction(2, onDrag, dragOffset)
            )
        }
    }
}
