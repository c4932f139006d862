/*
 * Lays out three labelled switches for island gestures, only-when-empty and adaptive gestures.
 * Each switch shows its MutableState and passes changes to a handler object built from prefs and
 * that state. The adaptive switch shares a row with an icon button that appears only while
 * adaptive is on. That button's click handler is built from showAdaptiveSettings.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop

@Composable
fun ColumnScope.ShortcutsGestureSection(
    prefs: PrefsStore,
    accentCallbacks: AccentCallbacks,
    backdrop: Backdrop,
    islandGesturesState: MutableState<Boolean>,
    onlyWhenEmptyState: MutableState<Boolean>,
    adaptiveState: MutableState<Boolean>,
    showAdaptiveSettings: MutableState<Boolean>
) {
    // Island Gestures
    LabeledSwitch(
        label = stringResource(R.string.gesture_island_gestures),
        checked = islandGesturesState.value,
        onCheckedChange = remember(prefs) { PrefToggleCallback(prefs, islandGesturesState, 28) as (Boolean) -> Unit },
        accentCallbacks = accentCallbacks,
        backdrop = backdrop
    )

    Spacer(Modifier.height(12.dp))

    // Only When Empty
    LabeledSwitch(
        label = stringResource(R.string.gesture_only_when_empty),
        checked = onlyWhenEmptyState.value,
        onCheckedChange = remember(prefs) { GesturePreferenceSaver(prefs, onlyWhenEmptyState, 1) },
        accentCallbacks = accentCallbacks,
        backdrop = backdrop
    )

    Spacer(Modifier.height(12.dp))
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        LabeledSwitch(
            label = stringResource(R.string.gesture_adaptive),
            checked = adaptiveState.value,
            onCheckedChange = remember(prefs) { GesturePreferenceSaver(prefs, adaptiveState, 0) },
            accentCallbacks = accentCallbacks,
            backdrop = backdrop,
            modifier = Modifier.weight(1f)
        )

        // Reads adaptiveState, so turning adaptive off removes the button on the next
        // recomposition, while showAdaptiveSettings keeps whatever value it had.
        if (adaptiveState.value) {
            IconButton(
                onClick = remember { StateToggleAction(28, showAdaptiveSettings) as () -> Unit },
                modifier = Modifier.padding(start = 8.dp),
                content = ShortcutsScreenLambdas.adaptiveSettingsIcon as @Composable () -> Unit
            )
        }
    }
}
