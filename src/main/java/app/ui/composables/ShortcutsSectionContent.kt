package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.b_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.example.liquidisland.R
import v3.M0

internal class ShortcutsSectionContent(
    private val actions: List<ActionInfo>,
    private val leftGestureValue: MutableState<String>,
    private val enabled: MutableState<Boolean>,
    private val leftGestureSink: MutableState<String>,
    private val rightGestureValue: MutableState<String>,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Both rows share one enabled flag, and an id with no match in actions falls back to
     * actions.M0() instead of an empty selection.
     */
    override fun invoke(scopedColumn: ColumnScope, composer: Composer, i: Int) {
        GestureRow(
            label = stringResource(R.string.gesture_swipe_left),
            selected = actions.firstOrNull { it.id == this.leftGestureValue.value } ?: actions.M0(),
            enabled = enabled.value,
            onSelect = ClickCallback(29, this.leftGestureSink)
        )
        b_2.w(12.0f, Modifier.Companion)
        GestureRow(
            label = stringResource(R.string.gesture_swipe_right),
            selected = actions.firstOrNull { it.id == this.rightGestureValue.value } ?: actions.M0(),
            enabled = enabled.value,
            onSelect = SetGestureModeAction(0, this.leftGestureSink)
        )
    }
}
