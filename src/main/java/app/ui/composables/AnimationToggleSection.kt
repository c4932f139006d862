/*
 * Renders a switch bound to enabledState, with an AccentToggleAction built from prefs, haptics and
 * that state as its change handler. While the switch is off, a dimmed caption appears below it.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import com.example.liquidisland.R

@Composable
fun ColumnScope.AnimationToggleSection(
    prefs: PrefsStore,
    haptics: AccentCallbacks,
    backdrop: Backdrop,
    enabledState: MutableState<Boolean>
) {
    LabeledSwitch(
        label = stringResource(R.string.anim_enable_custom),
        checked = enabledState.value,
        onCheckedChange = remember(prefs, haptics) {
            AccentToggleAction(prefs, haptics, enabledState, 0)
        },
        accentCallbacks = haptics,
        backdrop = backdrop
    )
    // Reads enabledState.value, so flipping the switch recomposes this section and adds or drops
    // the caption.
    if (!enabledState.value) {
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.anim_standard_active),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
            fontSize = 12.sp
        )
    }
}
