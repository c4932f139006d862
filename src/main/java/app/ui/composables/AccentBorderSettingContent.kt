/*
 * Shows one switch for the accent border setting, starting from the stored preference and passing
 * changes to AccentToggleAction. The class keeps the preference store, callbacks and backdrop, and
 * invoke builds the switch from them.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import com.example.liquidisland.R

/**
 * haptics does two jobs: it is given to the toggle action, and it is also passed to the switch as
 * its accent callbacks.
 */
class AccentBorderSettingContent(private val prefs: PrefsStore, private val haptics: AccentCallbacks, private val backdrop: Backdrop) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            // The value is read once, on first composition, and kept across recompositions. A
            // missing key gives false. Later writes to the preference made elsewhere do not update
            // this state.
            val enabled = remember { mutableStateOf(prefs.prefs.getBoolean("accent_border_enabled", false)) }
            // The switch shows enabled.value, so a toggle appears on screen only when the action
            // writes into this same state object.
            LabeledSwitch(
                label = stringResource(R.string.setting_accent_border),
                checked = enabled.value,
                onCheckedChange = remember(prefs, haptics) {
                    // Case 14 sets the local switch state and stores accent_border_enabled;
                    // remembered per prefs and haptics.
                    AccentToggleAction(prefs, haptics, enabled, 14)
                },
                accentCallbacks = haptics,
                backdrop = backdrop
            )
        }
    }
}
