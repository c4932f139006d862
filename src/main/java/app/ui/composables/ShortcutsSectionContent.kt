/*
 * Shows two gesture rows, swipe left and swipe right, both enabled by one shared flag. Each row
 * resolves the action id stored in its own state to an entry of actions. Both click handlers are
 * built around the same selectedGesture state.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.liquidisland.R

internal class ShortcutsSectionContent(
    private val actions: List<GestureAction>,
    private val swipeLeftAction: MutableState<String>,
    private val enabled: MutableState<Boolean>,
    private val selectedGesture: MutableState<String?>,
    private val swipeRightAction: MutableState<String>,
) {
    /**
     * Both rows share one enabled flag, and an id with no match in actions falls back to
     * actions.first() instead of an empty selection.
     */
    @Composable operator fun invoke(scope: ColumnScope) {
        GestureRow(
            label = stringResource(R.string.gesture_swipe_left),
            action = actions.firstOrNull { it.id == this.swipeLeftAction.value } ?: actions.first(),
            enabled = enabled.value,
            onClick = StateToggleAction(29, this.selectedGesture) as () -> Unit
        )
        Spacer(Modifier.height(12.dp))
        GestureRow(
            label = stringResource(R.string.gesture_swipe_right),
            action = actions.firstOrNull { it.id == this.swipeRightAction.value } ?: actions.first(),
            enabled = enabled.value,
            onClick = SetGestureModeAction(0, this.selectedGesture)
        )
    }
}
