package androidx.compose.runtime

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.backdrop.effect.OverscrollEffect

/**
 * Move callback of OverscrollEffect's pointer loop (PointerEventHandler kind 0, the only kind):
 * hands each drag amount, with the size of the pointer area, to the effect's onDrag.
 */
class OverscrollDragCallback(
    kind: Int,
    private val effect: OverscrollEffect,
    private val scope: PointerInputScope,
) : (PointerInputChange, Offset) -> Unit {
    /**
     * The change itself is not read; only the drag amount and the pointer area's size reach
     * onDrag, with the effect passed as its first argument.
     */
    override fun invoke(change: PointerInputChange, amount: Offset) = effect.onDrag(effect, scope.size, amount)
}
