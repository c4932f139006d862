package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.liquidisland.R

class ShortcutSettingsSection(
    private val gestures: List<GestureAction>,
    private val doubleTapAction: MutableState<String>,
    private val enabled: MutableState<Boolean>,
    private val selectedGesture: MutableState<String?>,
    private val longPressAction: MutableState<String>,
) {
    @Composable operator fun invoke(scope: ColumnScope) {
        val doubleTapLabel = stringResource(R.string.gesture_double_tap)
        // Falls back to the first gesture when the saved id matches none.
        val doubleTapGesture = gestures.firstOrNull { (it.id == doubleTapAction.value) } ?: gestures.first()
        // Both rows share selectedGesture; the mode argument, 1 for double tap and 2 for long
        // press, tells which gesture is being edited.
        GestureRow(doubleTapLabel, doubleTapGesture, enabled.value, remember { SetGestureModeAction(1, selectedGesture) })
        Spacer(Modifier.height(12.dp))
        val longPressLabel = stringResource(R.string.gesture_long_press)
        // Same fallback as double tap; first() throws if gestures is empty.
        val longPressGesture = gestures.firstOrNull { (it.id == longPressAction.value) } ?: gestures.first()
        GestureRow(longPressLabel, longPressGesture, enabled.value, remember { SetGestureModeAction(2, selectedGesture) })
    }
}
