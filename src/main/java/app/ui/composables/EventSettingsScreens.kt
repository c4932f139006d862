/*
 * Builds the settings screen where each island event gets its own compact height, expanded height
 * and expanded width. Every size has its own MutableFloatState, read once from SharedPreferences
 * when the screen enters composition, with a default per key. A single selected-event state drives
 * three derived states that pick out the matching float, and AnimatedContent swaps the slider
 * section whenever the selection changes. The set functions at the end dispatch on that same
 * selection: they write the float state first, so the UI recomposes at once, and then persist the
 * value under the key the screen reads at start.
 */
@file:JvmName("EventSettingsScreens")

package app.ui.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.backdrops.rememberLayerBackdrop

/**
 * Draws one selectable event tile. When selected, it takes its border, tint, label colour and a
 * faint fill from event.color; otherwise it uses faded onBackground and surface tones from the
 * theme.
 */
@Composable
fun EventChip(
    event: IslandEvent, selected: Boolean, onClick: () -> Unit,
    modifier: Modifier
) {
    val cs = MaterialTheme.colorScheme
    // Clipping comes before border and background so both follow the 14dp rounded shape. Padding
    // comes after clickable, so the vertical padding is part of the tap target.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp)).border(
                width = if (selected) 1.5.dp else 1.dp,
                color = if (selected) event.color else cs.onBackground.copy(0.12f),
                shape = RoundedCornerShape(14.dp)
            ).background(
                if (selected) event.color.copy(0.12f) else cs.surface.copy(0.5f)
            ).clickable(onClick = onClick).padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The content description is null because the text label below already names the event.
        Icon(
            event.icon, null, modifier = Modifier.size(20.dp),
            tint = if (selected) event.color else cs.onBackground.copy(0.6f)
        )
        // The label is held to one line at 11sp so that tiles of equal width keep the same height.
        Text(
            stringResource(event.labelRes),
            fontSize = 11.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            color = if (selected) event.color else cs.onBackground.copy(0.7f),
            textAlign = TextAlign.Center,
            maxLines = 1,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp)
        )
    }
}

/**
 * Owns all per-event size states and passes them to the child sections and the reset action.
 * onBack is called only from the back button in the header row.
 */
@Composable
fun IslandEventSettingsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Both helpers are remembered, so they are built once per entry into composition rather than
    // on every recomposition.
    val prefs = remember { PrefsStore(context) }
    val haptics = remember { AccentCallbacks(context) }

    // Values are read only here, inside remember. Writes made to these keys elsewhere while the
    // screen stays composed are not picked up. Compact heights and expanded widths default to 0f
    // when no key is stored.
    val musicCompact = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_music_compact_h", 0f)) }
    // Expanded-height defaults differ by event: music 200, call 180, recording 80, timer 120,
    // notification 120, battery 90 and ringer 80.
    val musicExpH = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_music_exp_h", 200f)) }
    val musicExpW = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_music_exp_w", 0f)) }

    val callCompact = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_call_compact_h", 0f)) }
    val callExpH = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_call_exp_h", 180f)) }
    val callExpW = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_call_exp_w", 0f)) }

    val recCompact = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_rec_compact_h", 0f)) }
    val recExpH = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_rec_exp_h", 80f)) }
    val recExpW = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_rec_exp_w", 0f)) }

    val timerCompact = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_timer_compact_h", 0f)) }
    val timerExpH = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_timer_exp_h", 120f)) }
    val timerExpW = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_timer_exp_w", 0f)) }

    // Notification, battery and ringer have no compact-height state. Only expanded sizes exist for
    // them.
    val noteExpH = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_note_exp_h", 120f)) }
    val noteExpW = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_note_exp_w", 0f)) }

    val batteryExpH = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_battery_exp_h", 90f)) }
    val batteryExpW = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_battery_exp_w", 0f)) }

    val ringerExpH = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_ringer_exp_h", 80f)) }
    val ringerExpW = remember { mutableFloatStateOf(prefs.sharedPrefs.getFloat("evt_ringer_exp_w", 0f)) }

    // The selection is not persisted, so it resets to MUSIC each time the screen enters
    // composition.
    val selectedEvent = remember { mutableStateOf(IslandEvent.MUSIC) }

    // Size values of the currently selected event
    val compactHeight = remember { derivedStateOf {
        // derivedStateOf reads both selectedEvent and the chosen float, so it updates when either
        // one changes. The three events without a compact state always yield 0f. For example,
        // selecting BATTERY gives 0f whatever is stored.
        when (selectedEvent.value) {
            IslandEvent.MUSIC -> {
                musicCompact.floatValue
            }

            IslandEvent.CALL -> {
                callCompact.floatValue
            }

            IslandEvent.RECORDING -> {
                recCompact.floatValue
            }

            IslandEvent.TIMER -> {
                timerCompact.floatValue
            }

            IslandEvent.NOTIFICATION -> {
                0f
            }

            IslandEvent.BATTERY -> {
                0f
            }

            IslandEvent.RINGER_MODE -> {
                0f
            }
        }
    } }
    // Picks the expanded height of the selected event. For example, selecting CALL with nothing
    // stored gives the 180f default read at startup.
    val expandedHeight = remember { derivedStateOf {
        when (selectedEvent.value) {
            IslandEvent.MUSIC -> {
                musicExpH.floatValue
            }

            IslandEvent.CALL -> {
                callExpH.floatValue
            }

            IslandEvent.RECORDING -> {
                recExpH.floatValue
            }

            IslandEvent.TIMER -> {
                timerExpH.floatValue
            }

            IslandEvent.NOTIFICATION -> {
                noteExpH.floatValue
            }

            IslandEvent.BATTERY -> {
                batteryExpH.floatValue
            }

            IslandEvent.RINGER_MODE -> {
                ringerExpH.floatValue
            }
        }
    } }
    // Picks the expanded width in the same way. Every event has its own width state, so no branch
    // falls back to a constant.
    val expandedWidth = remember { derivedStateOf {
        when (selectedEvent.value) {
            IslandEvent.MUSIC -> {
                musicExpW.floatValue
            }

            IslandEvent.CALL -> {
                callExpW.floatValue
            }

            IslandEvent.RECORDING -> {
                recExpW.floatValue
            }

            IslandEvent.TIMER -> {
                timerExpW.floatValue
            }

            IslandEvent.NOTIFICATION -> {
                noteExpW.floatValue
            }

            IslandEvent.BATTERY -> {
                batteryExpW.floatValue
            }

            IslandEvent.RINGER_MODE -> {
                ringerExpW.floatValue
            }
        }
    } }

    val colorScheme = MaterialTheme.colorScheme
    // Keyed on the background colour, so a theme change rebuilds the painter and with it the
    // backdrop drawn from it.
    val backgroundPainter = remember(colorScheme.background) {
        IconCanvasPainter(colorScheme.background, 6)
    }
    // This backdrop is handed to the slider content built below.
    val backdrop = rememberLayerBackdrop(onDraw = backgroundPainter)

    // The background is applied before statusBarsPadding so it also fills behind the status bar.
    // verticalScroll comes before padding, so the 20dp padding scrolls along with the content.
    Column(
        modifier = Modifier.fillMaxSize().background(colorScheme.background)
            .statusBarsPadding().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            IconButton(
                onClick = onBack,
                modifier = Modifier.clip(RoundedCornerShape(12.dp))
                    .background(colorScheme.onBackground.copy(0.06f)).size(40.dp)
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), modifier = Modifier.size(20.dp)) }
            Spacer(Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    stringResource(R.string.event_settings_title),
                    fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, color = colorScheme.onBackground
                )
                Text(
                    stringResource(R.string.tab_island_features),
                    fontSize = 13.sp, color = colorScheme.onBackground.copy(0.5f)
                )
            }
        }

        SettingsSection(
            title = stringResource(R.string.section_core_features),
            icon = Icons.Default.GridView
        ) {
            // Gets selectedEvent so the chip grid can change the selection that drives the derived
            // states and the animated section below. Its result is invoked with this section's
            // receiver.
            EventSettingsSection(haptics, selectedEvent)(this)
        }

        Spacer(Modifier.height(16.dp))

        // targetState is the selected event, and the transition spec is remembered so it is built
        // only once. Inside the lambda, it is the event each content instance was composed for, so
        // an outgoing section keeps its own title and icon during the transition.
        AnimatedContent(
            targetState = selectedEvent.value,
            transitionSpec = remember { IslandLambda(1) as AnimatedContentTransitionScope<IslandEvent>.() -> ContentTransform }, label = "eventSliders"
        ) {
            // Receives the derived compactHeight, expandedHeight and expandedWidth together with
            // every per-event state and selectedEvent. These match the parameters of the set
            // functions below. The built object is then invoked inside the section content.
            SettingsSection(stringResource(it.labelRes), it.icon) { with(SettingsSectionContent(
                it, prefs, haptics, backdrop,
                compactHeight, selectedEvent,
                musicCompact, callCompact, recCompact, timerCompact,
                expandedHeight,
                musicExpH, callExpH, recExpH, timerExpH,
                    noteExpH, batteryExpH, ringerExpH,
                expandedWidth,
                musicExpW, callExpW,
                recExpW, timerExpW, noteExpW, batteryExpW, ringerExpW
            )) { invoke() } }
        }

        Spacer(Modifier.height(16.dp))
        // The action is remembered against prefs and haptics only. The float states it
        // receives are themselves remembered for the life of this screen, so capturing them once
        // is enough.
        val onReset = remember(prefs, haptics) { ResetEventSizesAction(haptics, prefs, musicCompact, musicExpH, musicExpW, callCompact, callExpH, callExpW, recCompact, recExpH, recExpW, timerCompact, timerExpH, timerExpW, noteExpH, noteExpW, batteryExpH, batteryExpW, ringerExpH, ringerExpW) }
        // The reset button runs the remembered onReset action. That action was given every size
        // state along with prefs and haptics.
        Button(
            onClick = onReset,
            colors = ButtonDefaults.buttonColors(
                containerColor = colorScheme.onBackground.copy(0.08f),
                contentColor = colorScheme.onBackground
            ),
            shape = RoundedCornerShape(14.dp),
            modifier = Modifier.fillMaxWidth().height(48.dp)
        ) {
            Icon(Icons.Default.RestartAlt, null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.reset_all_configuration), fontWeight = FontWeight.Bold)
        }

        // navigationBarsPadding is applied before height, so the spacer equals the navigation bar
        // inset plus 100dp. This lets the last content scroll clear of the bar.
        Spacer(Modifier.navigationBarsPadding().height(100.dp))
    }
}

/**
 * Stores a compact height for the selected event, which is read from selectedEvent at call time
 * rather than passed in. The state is updated before the preference so the UI recomposes at once.
 * apply updates the in-memory prefs immediately and writes to disk in the background.
 */
fun setCompactHeight(
    prefs: PrefsStore,
    selectedEvent: MutableState<IslandEvent>,
    musicCompact: MutableFloatState,
    callCompact: MutableFloatState,
    recCompact: MutableFloatState,
    timerCompact: MutableFloatState,
    v: Float
) {
    // Only music, call, recording and timer have compact states. For the other three, the else
    // branch makes the call a no-op, which matches compactHeight always yielding 0f for them. For
    // example, v = 40f with BATTERY selected changes nothing.
    when (selectedEvent.value) {
        IslandEvent.MUSIC -> {
            musicCompact.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_music_compact_h", v).apply()
        }

        IslandEvent.CALL -> {
            callCompact.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_call_compact_h", v).apply()
        }

        IslandEvent.RECORDING -> {
            recCompact.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_rec_compact_h", v).apply()
        }

        IslandEvent.TIMER -> {
            timerCompact.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_timer_compact_h", v).apply()
        }

        else -> {}
    }
}

/**
 * Stores an expanded height for whichever of the seven events is selected. The when covers every
 * event, so each selection writes one state and one key. Each key here must match the key the
 * screen reads at startup, or the value saved here would not be restored next time.
 */
fun setExpandedHeight(
    prefs: PrefsStore,
    selectedEvent: MutableState<IslandEvent>,
    musicExpandedH: MutableFloatState,
    callExpandedH: MutableFloatState,
    recExpandedH: MutableFloatState,
    timerExpandedH: MutableFloatState,
    noteExpandedH: MutableFloatState,
    batteryExpandedH: MutableFloatState,
    ringerExpandedH: MutableFloatState,
    v: Float
) {
    // Each branch opens its own editor, so exactly one key is written per call.
    when (selectedEvent.value) {
        IslandEvent.MUSIC -> {
            musicExpandedH.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_music_exp_h", v).apply()
        }

        IslandEvent.CALL -> {
            callExpandedH.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_call_exp_h", v).apply()
        }

        IslandEvent.RECORDING -> {
            recExpandedH.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_rec_exp_h", v).apply()
        }

        IslandEvent.TIMER -> {
            timerExpandedH.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_timer_exp_h", v).apply()
        }

        IslandEvent.NOTIFICATION -> {
            noteExpandedH.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_note_exp_h", v).apply()
        }

        IslandEvent.BATTERY -> {
            batteryExpandedH.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_battery_exp_h", v).apply()
        }

        IslandEvent.RINGER_MODE -> {
            ringerExpandedH.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_ringer_exp_h", v).apply()
        }
    }
}

/**
 * Same pattern as setExpandedHeight, but for widths under the _exp_w keys. For example, TIMER with
 * v = 150f sets timerExpandedW to 150f and saves 150f under "evt_timer_exp_w".
 */
fun setExpandedWidth(
    prefs: PrefsStore,
    selectedEvent: MutableState<IslandEvent>,
    musicExpandedW: MutableFloatState,
    callExpandedW: MutableFloatState,
    recExpandedW: MutableFloatState,
    timerExpandedW: MutableFloatState,
    noteExpandedW: MutableFloatState,
    batteryExpandedW: MutableFloatState,
    ringerExpandedW: MutableFloatState,
    v: Float
) {
    // The when covers all seven events with no else branch. A new IslandEvent value would
    // therefore have to be handled here before this compiles.
    when (selectedEvent.value) {
        IslandEvent.MUSIC -> {
            musicExpandedW.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_music_exp_w", v).apply()
        }

        IslandEvent.CALL -> {
            callExpandedW.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_call_exp_w", v).apply()
        }

        IslandEvent.RECORDING -> {
            recExpandedW.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_rec_exp_w", v).apply()
        }

        IslandEvent.TIMER -> {
            timerExpandedW.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_timer_exp_w", v).apply()
        }

        IslandEvent.NOTIFICATION -> {
            noteExpandedW.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_note_exp_w", v).apply()
        }

        IslandEvent.BATTERY -> {
            batteryExpandedW.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_battery_exp_w", v).apply()
        }

        IslandEvent.RINGER_MODE -> {
            ringerExpandedW.floatValue = v
            prefs.sharedPrefs.edit().putFloat("evt_ringer_exp_w", v).apply()
        }
    }
}
