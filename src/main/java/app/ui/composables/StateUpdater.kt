/*
 * Writes a value into a shared MutableState, casting it to String for kind 0 and to IntSize for
 * any other kind. A value of the wrong type throws ClassCastException before the state changes.
 */
package app.ui.composables

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class StateUpdater(
    private val kind: Int,
    private val state: MutableState<Any?>
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> state.value = value as String
            else -> state.value = value as IntSize
        }
    }
}
