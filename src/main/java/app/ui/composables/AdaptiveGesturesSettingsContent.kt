/*
 * Renders the adaptive gestures sheet body as a padded column with a bold title and two labeled
 * switches. Each switch shows the current value of its own MutableState and sends changes to a
 * PrefToggleCallback built from the shared PrefsStore. The haptics callbacks and backdrop pass
 * unchanged to both switches.
 */
package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop

/**
 * Bottom sheet content for the adaptive gestures settings: a title plus the music and notifications toggles.
 */
class AdaptiveGesturesSettingsContent(
    private val settings: PrefsStore,
    private val haptics: AccentCallbacks,
    private val backdrop: Backdrop,
    private val musicEnabled: MutableState<Boolean>,
    private val notificationsEnabled: MutableState<Boolean>
) {

    /**
     * The operator lets an instance be called like a composable content lambda that receives a
     * ColumnScope.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The vertical rhythm is 24 dp under the title, 16 dp between the switches and 32 dp
            // after the last one, which leaves extra room at the sheet's bottom.
            Text(
                modifier = Modifier.padding(bottom = 24.dp),
                text = stringResource(R.string.gesture_adaptive),
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 22.sp,
            )
            // Reading musicEnabled.value during composition subscribes this composable to that
            // state, so the switch redraws whenever the state changes, whatever changes it.
            LabeledSwitch(
                label = stringResource(R.string.feature_show_music),
                checked = musicEnabled.value,
                onCheckedChange = remember(settings) {
                    // remember keyed on settings keeps one callback instance across recompositions
                    // and builds a new one only when a different PrefsStore is passed in; 26 is
                    // handed to PrefToggleCallback as given.
                    PrefToggleCallback(settings, musicEnabled, 26) as (Boolean) -> Unit
                },
                accentCallbacks = haptics,
                backdrop = backdrop,
            )
            Spacer(Modifier.height(16.dp))
            LabeledSwitch(
                label = stringResource(R.string.feature_show_notifications),
                checked = notificationsEnabled.value,
                onCheckedChange = remember(settings) {
                    // This follows the music switch pattern, using notificationsEnabled and 27.
                    PrefToggleCallback(settings, notificationsEnabled, 27) as (Boolean) -> Unit
                },
                accentCallbacks = haptics,
                backdrop = backdrop,
            )
            Spacer(Modifier.height(32.dp))
        }
    }
}
