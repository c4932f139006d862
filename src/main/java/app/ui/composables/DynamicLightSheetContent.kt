/*
 * Builds a settings sheet column with a bold title and five labelled switches, each bound to one
 * boolean state holder passed in by the caller. Each switch shows its holder's current value and
 * hands changes to a PrefToggleCallback built from the prefs store, that same holder and an
 * integer code from 15 to 19, so toggling goes through that callback rather than being handled
 * here. All switches share the same haptic callbacks and backdrop.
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
import com.kyant.backdrop.Backdrop
import com.example.liquidisland.R

@Composable
fun ColumnScope.DynamicLightSheetContent(
    prefs: PrefsStore,
    haptics: AccentCallbacks,
    backdrop: Backdrop,
    dynamicLightEnabled: MutableState<Boolean>,
    timerEnabled: MutableState<Boolean>,
    recorderEnabled: MutableState<Boolean>,
    callEnabled: MutableState<Boolean>,
    musicEnabled: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.dynamic_light_settings_title),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(bottom = 24.dp)
        )

        // The callback is remembered keyed only on prefs, so it keeps the state holder captured at
        // first composition until prefs changes; the cast needs PrefToggleCallback to be a
        // (Boolean) -> Unit or it fails when composed.
        LabeledSwitch(
            label = stringResource(R.string.dynamic_light_notification),
            checked = dynamicLightEnabled.value,
            onCheckedChange = remember(prefs) { PrefToggleCallback(prefs, dynamicLightEnabled, 15) as (Boolean) -> Unit },
            accentCallbacks = haptics,
            backdrop = backdrop
        )
        
        // Equal 16dp gaps separate the switches, and only the gap after the last one is larger.
        Spacer(modifier = Modifier.height(16.dp))

        // Reading .value for checked subscribes this composable, so a change to the holder from
        // any source redraws the switch.
        LabeledSwitch(
            label = stringResource(R.string.event_settings_timer),
            checked = timerEnabled.value,
            onCheckedChange = remember(prefs) { PrefToggleCallback(prefs, timerEnabled, 16) as (Boolean) -> Unit },
            accentCallbacks = haptics,
            backdrop = backdrop
        )
        
        Spacer(modifier = Modifier.height(16.dp))

        LabeledSwitch(
            label = stringResource(R.string.event_settings_recorder),
            checked = recorderEnabled.value,
            onCheckedChange = remember(prefs) { PrefToggleCallback(prefs, recorderEnabled, 17) as (Boolean) -> Unit },
            accentCallbacks = haptics,
            backdrop = backdrop
        )
        
        Spacer(modifier = Modifier.height(16.dp))

        LabeledSwitch(
            label = stringResource(R.string.dynamic_light_call),
            checked = callEnabled.value,
            onCheckedChange = remember(prefs) { PrefToggleCallback(prefs, callEnabled, 18) as (Boolean) -> Unit },
            accentCallbacks = haptics,
            backdrop = backdrop
        )
        
        Spacer(modifier = Modifier.height(16.dp))

        LabeledSwitch(
            label = stringResource(R.string.dynamic_light_music),
            checked = musicEnabled.value,
            onCheckedChange = remember(prefs) { PrefToggleCallback(prefs, musicEnabled, 19) as (Boolean) -> Unit },
            accentCallbacks = haptics,
            backdrop = backdrop
        )

        // The 32dp spacer leaves extra room below the last switch.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
