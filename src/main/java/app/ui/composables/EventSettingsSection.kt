package app.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.prefs.AccentCallbacks

/**
 * Lays out event chips for choosing the selected event type; each chip writes its event into
 * selectedType and reports the change through haptics.
 */
class EventSettingsSection(private val haptics: AccentCallbacks, private val selectedType: MutableState<IslandEvent>) {
    @Composable operator fun invoke(scope: ColumnScope) {
        Column(Modifier, Arrangement.spacedBy(10.dp), Alignment.Start) {
            Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp), Alignment.Top) {
                // The chip's action is remembered per event and haptics, so a new action is built
                // only when either changes; the trailing 0 and 1 tell the two rows apart.
                listOf(IslandEvent.MUSIC, IslandEvent.CALL, IslandEvent.RECORDING).forEach { event: IslandEvent ->
                    EventChip(event, selectedType.value == event, remember(event, haptics) { StateSetterAction(event, haptics, selectedType, 0) }, Modifier.weight(1f))
                }
            }
            // Each chip has weight 1f, so the three chips in a row split its width evenly.
            Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp), Alignment.Top) {
                listOf(IslandEvent.TIMER, IslandEvent.NOTIFICATION, IslandEvent.BATTERY).forEach { event: IslandEvent ->
                    EventChip(event, selectedType.value == event, remember(event, haptics) { StateSetterAction(event, haptics, selectedType, 1) }, Modifier.weight(1f))
                }
            }
            Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(10.dp), Alignment.Top) {
                val event = IslandEvent.RINGER_MODE
                EventChip(event, selectedType.value == event, remember(event, haptics) { StateSetterAction(event, haptics, selectedType, 1) }, Modifier.weight(1f))
                // Empty weighted slots keep the single chip as wide as those in the rows above.
                Spacer(Modifier.weight(1f))
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
