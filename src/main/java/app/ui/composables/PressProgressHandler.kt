package app.ui.composables

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * Does nothing until the measured width is positive, which also keeps the division below from
 * running on zero.
 */
internal suspend fun PressGestureScope.handlePressProgress(offset: Offset, onPress: () -> Unit, onPressProgress: (Float) -> Unit, onRelease: () -> Unit, onCommit: () -> Unit, sizeState: MutableState<IntSize>, pressedState: MutableState<Boolean>) {
    // A press that lands before the first measurement is ignored entirely: no onPress, no pressed
    // state, no onRelease.
    if (sizeState.value.width > 0) {
        // Touch x as a fraction of width, e.g. 50 px on a 200 px control gives 0.25.
        val progress = (offset.x / sizeState.value.width).coerceIn(0f, 1f)
        onPress()
        pressedState.value = true
        onPressProgress(progress)
        // Suspends until the press ends. pressedState is reset and onRelease runs either way;
        // onCommit (the slider's commit) runs only when the press was released, not cancelled.
        val released = tryAwaitRelease()
        // Cleared before onRelease and onCommit run, so both see the control as no longer pressed.
        pressedState.value = false
        onRelease()
        if (released) onCommit()
    }
}
