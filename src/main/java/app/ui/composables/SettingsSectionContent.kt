/*
 * Renders the size settings for one island event inside a column: slider rows for compact height,
 * expanded height and expanded width, then a reset button. Each slider reads a shared displayed
 * value through a remembered reader and writes through a remembered handler, which also receives
 * the per-event float states, the selected event, prefs and the accent callbacks. The compact and
 * expanded-height rows appear only when the event enables them, while the width row and reset
 * button always appear. The handlers and the reset action are rebuilt only when prefs or
 * accentCallbacks change.
 */
package app.ui.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop

/**
 * Pairs one displayed value per dimension with the per-event states behind it: four compact-height
 * states, seven expanded-height states and seven expanded-width states. The handlers below receive
 * them in a fixed music, call, rec, timer, note, battery, ringer order.
 */
class SettingsSectionContent(
    val event: IslandEvent,
    val prefs: PrefsStore,
    val accentCallbacks: AccentCallbacks,
    val backdrop: Backdrop,
    val compactHeight: State<Float>,
    val selectedEvent: MutableState<IslandEvent>,
    val musicCompact: MutableFloatState,
    val callCompact: MutableFloatState,
    val recCompact: MutableFloatState,
    val timerCompact: MutableFloatState,
    val expandedHeight: State<Float>,
    val musicExpH: MutableFloatState,
    val callExpH: MutableFloatState,
    val recExpH: MutableFloatState,
    val timerExpH: MutableFloatState,
    val noteExpH: MutableFloatState,
    val batteryExpH: MutableFloatState,
    val ringerExpH: MutableFloatState,
    val expandedWidth: State<Float>,
    val musicExpW: MutableFloatState,
    val callExpW: MutableFloatState,
    val recExpW: MutableFloatState,
    val timerExpW: MutableFloatState,
    val noteExpW: MutableFloatState,
    val batteryExpW: MutableFloatState,
    val ringerExpW: MutableFloatState,
) {
    /**
     * Called with a ColumnScope receiver, so the rows, sliders and button below stack vertically
     * in the caller's column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // When compactEnabled is false, the compact header, slider, caption and their divider are
        // all skipped.
        if (event.compactEnabled) {
            // --- Compact height ---
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.event_settings_compact_h),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.75f),
                    fontSize = 14.sp,
                )
                Text(
                    text = run {
                        // A value of zero or less means "auto"
                        val compactLabel: String
                        // For example, 0 or -5 shows the auto string, while 48.9 shows "48 dp"
                        // because toInt truncates.
                        if (compactHeight.value <= 0.0f) {
                            compactLabel = stringResource(R.string.event_settings_value_auto)
                        } else {
                            compactLabel = "${compactHeight.value.toInt()} dp"
                        }
                        compactLabel
                    },
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
                    fontSize = 12.sp,
                )
            }
            // The range starts at 0, so the slider's left end gives a value that the label above
            // shows as auto.
            val compactRange = 0.0f..120.0f
            // Remembered without keys, so the reader keeps the first compactHeight state it saw for
            // as long as this call stays in composition. The context number is 0 here, 1 for
            // expanded height and 2 for width.
            val valueReader = remember {
                FloatValueReader(compactHeight, 0)
            }
            // Keyed on prefs and accentCallbacks, so the handler is rebuilt when either one changes.
            // Other changed arguments are not picked up until then.
            val onValueChange = remember(prefs, accentCallbacks) {
                // Unlike the other two handlers, this one gets only the four compact states and no
                // trailing number.
                SliderChangeHandler(accentCallbacks, prefs, selectedEvent, musicCompact, callCompact, recCompact, timerCompact)
            }
            LiquidSlider.Slider(
                valueReader,
                onValueChange,
                compactRange,
                backdrop = backdrop,
                hapticsHandler = accentCallbacks,
            )
            // The caption under the slider reuses the header string at lower alpha, with 16 dp of
            // space before the divider.
            Text(
                text = stringResource(R.string.event_settings_compact_h),
                modifier = Modifier.padding(bottom = 16.0f.dp),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
                fontSize = 11.sp,
            )
            HorizontalDivider(
                modifier = Modifier
                    .padding(vertical = 8.0f.dp),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.07f),
            )
        }
        if (event.expandedEnabled) {
            // --- Expanded height ---
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.event_settings_expanded_h),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.75f),
                    fontSize = 14.sp,
                )
                // There is no auto branch here, so the value is always printed truncated; for
                // example, 250.7 becomes "250 dp".
                Text(
                    text = "${expandedHeight.value.toInt()} dp",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
                    fontSize = 12.sp,
                )
            }
            // Unlike the compact and width ranges, this one starts at 60 rather than 0.
            val expandedHeightRange = 60.0f..800.0f
            // Uses the same unkeyed remember as the compact reader, so a later expandedHeight
            // state object is not picked up.
            val expandedHeightReader = remember {
                FloatValueReader(expandedHeight, 1)
            }
            // Gets all seven expanded-height states plus a trailing 0.
            val onExpandedHeightChange = remember(prefs, accentCallbacks) {
                SliderValueChangeLambda(
                    accentCallbacks, prefs, selectedEvent, musicExpH, callExpH, recExpH, timerExpH,
                    noteExpH, batteryExpH, ringerExpH, 0,
                )
            }
            LiquidSlider.Slider(
                expandedHeightReader,
                onExpandedHeightChange,
                expandedHeightRange,
                backdrop = backdrop,
                hapticsHandler = accentCallbacks,
            )
        }

        // The spacer and divider sit outside both conditions, so they are drawn even when the
        // compact and expanded rows are both hidden.
        Spacer(
            modifier = Modifier
                .height(8.0f.dp),
        )
        HorizontalDivider(
            modifier = Modifier
                .padding(vertical = 8.0f.dp),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.07f),
        )
        // --- Expanded width ---
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.event_settings_expanded_w),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.75f),
                fontSize = 14.sp,
            )
            Text(
                text = run {
                    // A value of zero or less means "auto"
                    val widthLabel: String
                    // Follows the same zero-or-less rule as compact height; for example, 0 shows
                    // the auto string and 120.4 shows "120 dp".
                    if (expandedWidth.value <= 0.0f) {
                        widthLabel = stringResource(R.string.event_settings_value_auto)
                    } else {
                        widthLabel = "${expandedWidth.value.toInt()} dp"
                    }
                    widthLabel
                },
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
                fontSize = 12.sp,
            )
        }
        // The width range runs to 400, well past the 120 compact limit, and starts at 0 so the
        // auto value lies within it.
        val widthRange = 0.0f..400.0f
        val widthReader = remember {
            FloatValueReader(expandedWidth, 2)
        }
        // Built with the seven width states in the same order as the expanded-height handler,
        // differing only by the trailing 1.
        val onWidthChange = remember(prefs, accentCallbacks) {
            SliderValueChangeLambda(
                accentCallbacks, prefs, selectedEvent, musicExpW, callExpW, recExpW, timerExpW,
                noteExpW, batteryExpW, ringerExpW, 1,
            )
        }
        LiquidSlider.Slider(
            widthReader,
            onWidthChange,
            widthRange,
            backdrop = backdrop,
            hapticsHandler = accentCallbacks,
        )
        // The width caption has 4 dp of bottom padding, and a 12 dp spacer then separates it from
        // the reset button.
        Text(
            text = stringResource(R.string.event_settings_expanded_w),
            modifier = Modifier.padding(bottom = 4.0f.dp),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.4f),
            fontSize = 11.sp,
        )
        // --- Reset button ---
        Spacer(
            modifier = Modifier
                .height(12.0f.dp),
        )
        // The border and text take the event's color, with the border at 40% alpha, so each
        // event's reset button follows its own color.
        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.0f.dp),
            shape = RoundedCornerShape(12.0f.dp),
            border = BorderStroke(
                width = 1.0f.dp,
                color = event.color.copy(alpha = 0.4f),
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = event.color,
            ),
            onClick = remember(prefs, accentCallbacks) {
                // The reset action receives all eighteen per-event states across the three
                // dimensions. Its argument order puts selectedEvent before prefs, the reverse of
                // the slider handlers.
                SliderResetAction(
                    accentCallbacks, selectedEvent, prefs, musicCompact, callCompact, recCompact, timerCompact,
                    musicExpH, callExpH, recExpH, timerExpH, noteExpH, batteryExpH, ringerExpH,
                    musicExpW, callExpW, recExpW, timerExpW, noteExpW, batteryExpW, ringerExpW,
                )
            },
        ) {
            // The button content comes from a ResetButtonContent built from the same event,
            // entered with `with` so that Content runs with it as receiver inside the button's row
            // content.
            with(ResetButtonContent(event)) { Content() }
        }
    }
}
