/*
 * Lists the feature toggles as labeled switches separated by 12 dp gaps. Each switch mirrors a
 * boolean preference read with getBoolean and defaulting to true; the value is read once into a
 * remembered state, and changes go to a PrefToggleCallback built from the store, that state and a
 * number given to each switch. The album art zoom switch appears only while the music switch is
 * on.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop

@Composable
fun ColumnScope.FeaturesSection(prefs: PrefsStore, haptics: AccentCallbacks, backdrop: Backdrop) {
    // The preference is read only on first composition; this remember has no key, so a later edit
    // made elsewhere, or a new prefs instance, does not refresh the switch while this state stays
    // in composition.
    val notificationsSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_notifications_enabled", true)) }
    // The callback is keyed on prefs while its state is not, so a new store gets a new callback
    // that still receives this same state object.
    LabeledSwitch(stringResource(R.string.feature_show_notifications), notificationsSt.value, remember(prefs) { PrefToggleCallback(prefs, notificationsSt, 4) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    Spacer(Modifier.height(12.dp))
    val callsSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_calls_enabled", true)) }
    LabeledSwitch(stringResource(R.string.feature_show_calls), callsSt.value, remember(prefs) { PrefToggleCallback(prefs, callsSt, 6) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    Spacer(Modifier.height(12.dp))
    val musicSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_music_enabled", true)) }
    LabeledSwitch(stringResource(R.string.feature_show_music), musicSt.value, remember(prefs) { PrefToggleCallback(prefs, musicSt, 7) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    // Reading musicSt.value here makes the section recompose when music is toggled, adding or
    // removing the zoom switch and its spacer.
    if (musicSt.value) {
        Spacer(Modifier.height(12.dp))
        // Being inside the if, this state leaves composition when music is turned off and rereads
        // the preference when music is turned back on.
        val albumArtZoomSt = remember { mutableStateOf(prefs.prefs.getBoolean("album_art_zoom_enabled", true)) }
        LabeledSwitch(stringResource(R.string.setting_album_art_zoom), albumArtZoomSt.value, remember(prefs) { PrefToggleCallback(prefs, albumArtZoomSt, 8) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    }

    // Outside the if, so the gap before the voice recorder switch is kept whether or not the zoom
    // switch is shown.
    Spacer(Modifier.height(12.dp))

    val voiceRecorderSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_voice_recorder_enabled", true)) }
    LabeledSwitch(stringResource(R.string.feature_show_voice_recorder), voiceRecorderSt.value, remember(prefs) { PrefToggleCallback(prefs, voiceRecorderSt, 9) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    Spacer(Modifier.height(12.dp))
    val screenRecorderSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_screen_recorder_enabled", true)) }
    LabeledSwitch(stringResource(R.string.feature_show_screen_recorder), screenRecorderSt.value, remember(prefs) { PrefToggleCallback(prefs, screenRecorderSt, 10) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    Spacer(Modifier.height(12.dp))
    val batterySt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_battery_enabled", true)) }
    LabeledSwitch(stringResource(R.string.feature_low_battery_alert), batterySt.value, remember(prefs) { PrefToggleCallback(prefs, batterySt, 11) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    Spacer(Modifier.height(12.dp))
    val ringerSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_ringer_enabled", true)) }
    LabeledSwitch(stringResource(R.string.feature_ringer_mode), ringerSt.value, remember(prefs) { PrefToggleCallback(prefs, ringerSt, 12) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    Spacer(Modifier.height(12.dp))
    val hotspotSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_hotspot_enabled", true)) }
    // The numbers passed to PrefToggleCallback differ per switch and do not follow screen order,
    // so reordering switches means moving each number together with its own key and state.
    LabeledSwitch(stringResource(R.string.feature_show_hotspot), hotspotSt.value, remember(prefs) { PrefToggleCallback(prefs, hotspotSt, 2) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    Spacer(Modifier.height(12.dp))
    val dndSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_dnd_enabled", true)) }
    LabeledSwitch(stringResource(R.string.feature_show_dnd), dndSt.value, remember(prefs) { PrefToggleCallback(prefs, dndSt, 3) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
    Spacer(Modifier.height(12.dp))
    val wifiSt = remember { mutableStateOf(prefs.prefs.getBoolean("feature_wifi_enabled", true)) }
    LabeledSwitch(stringResource(R.string.feature_show_wifi), wifiSt.value, remember(prefs) { PrefToggleCallback(prefs, wifiSt, 5) as (Boolean) -> Unit }, Modifier, haptics, backdrop)
}
