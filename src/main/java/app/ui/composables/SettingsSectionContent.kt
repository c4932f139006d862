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
 * Renders the compact height, expanded height and expanded width sliders plus a reset button. The
 * mutable float states are passed through to the change and reset handlers, which share them.
 */
class SettingsSectionContent(
    val settings: IslandEvent,
    val store: PrefsStore,
    val appContext: AccentCallbacks,
    val sliderStyle: Backdrop,
    val compactValue: State<Float>,
    val expanded: MutableState<IslandEvent>,
    val compactDp: MutableFloatState,
    val compactDpMax: MutableFloatState,
    val compactDpSlot: MutableFloatState,
    val compactDpTarget: MutableFloatState,
    val expandedValue: State<Float>,
    val expandedLow: MutableFloatState,
    val expandedHigh: MutableFloatState,
    val expandedMax: MutableFloatState,
    val expandedStep: MutableFloatState,
    val expandedSlot: MutableFloatState,
    val expandedTarget: MutableFloatState,
    val expandedCallback: MutableFloatState,
    val widthValue: State<Float>,
    val widthLow: MutableFloatState,
    val widthHigh: MutableFloatState,
    val widthMax: MutableFloatState,
    val widthStep: MutableFloatState,
    val widthSlot: MutableFloatState,
    val widthTarget: MutableFloatState,
    val widthCallback: MutableFloatState,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The compact height row and its divider are only shown when the event enables compact
        // mode.
        if (settings.compactEnabled) {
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
                        val str: String
                        // The check is zero or less rather than equal to zero, so any non-positive
                        // stored value also reads as auto.
                        if (compactValue.value <= 0.0f) {
                            str = stringResource(R.string.event_settings_value_auto)
                        } else {
                            // toInt truncates toward zero, so 47.9 shows as "47 dp".
                            str = "${compactValue.value.toInt()} dp"
                        }
                        str
                    },
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
                    fontSize = 12.sp,
                )
            }
            // The range starts at zero so the slider can reach the auto value.
            val liquidStateOf = 0.0f..120.0f
            // Remembered without keys, so the reader keeps the first compactValue state it saw for
            // as long as this call stays in composition. The context number is 0 here, 1 for
            // expanded height and 2 for width.
            val valueReader = remember {
                FloatValueReader(compactValue, 0)
            }
            // Keyed on store and appContext, so the handler is rebuilt when either one changes.
            // Other changed arguments are not picked up until then.
            val onValueChange = remember(store, appContext) {
                SliderChangeHandler(appContext, store, expanded, compactDp, compactDpMax, compactDpSlot, compactDpTarget)
            }
            LiquidSlider.Slider(
                valueReader,
                onValueChange,
                liquidStateOf,
                backdrop = sliderStyle,
                hapticsHandler = appContext,
            )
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
        // The expanded height row is shown only when the event enables it, independently of
        // compact mode.
        if (settings.expandedEnabled) {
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
                // Unlike the other two rows, there is no auto label here, because this slider's
                // range starts at 60 and never reaches zero.
                Text(
                    text = "${expandedValue.value.toInt()} dp",
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
                    fontSize = 12.sp,
                )
            }
            // The expanded height range is 60 to 800 dp.
            val n2 = 60.0f..800.0f
            val liquidState2 = remember {
                FloatValueReader(expandedValue, 1)
            }
            // Uses the same handler type as the width slider, told apart by apiLevel 0 here and 1
            // there.
            val liquidState3 = remember(store, appContext) {
                SliderValueChangeLambda(
                    appContext, store, expanded, expandedLow, expandedHigh, expandedMax, expandedStep,
                    expandedSlot, expandedTarget, expandedCallback, 0,
                )
            }
            LiquidSlider.Slider(
                liquidState2,
                liquidState3,
                n2,
                backdrop = sliderStyle,
                hapticsHandler = appContext,
            )
        }

        // The spacer and divider are drawn whatever the flags are, so the width section always has
        // a separator above it.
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
                    val str2: String
                    // A width of zero or less shows the auto label, the same rule as compact
                    // height.
                    if (widthValue.value <= 0.0f) {
                        str2 = stringResource(R.string.event_settings_value_auto)
                    } else {
                        str2 = "${widthValue.value.toInt()} dp"
                    }
                    str2
                },
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.45f),
                fontSize = 12.sp,
            )
        }
        // The width range starts at zero so it can be set to auto.
        val n3 = 0.0f..400.0f
        val liquidState4 = remember {
            FloatValueReader(widthValue, 2)
        }
        // Same handler type as the expanded height slider, wired to the width states and apiLevel
        // 1.
        val liquidState5 = remember(store, appContext) {
            SliderValueChangeLambda(
                appContext, store, expanded, widthLow, widthHigh, widthMax, widthStep,
                widthSlot, widthTarget, widthCallback, 1,
            )
        }
        LiquidSlider.Slider(
            liquidState4,
            liquidState5,
            n3,
            backdrop = sliderStyle,
            hapticsHandler = appContext,
        )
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
        // The button's border and text use the event's accent colour, with the border at 40%
        // alpha.
        OutlinedButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.0f.dp),
            shape = RoundedCornerShape(12.0f.dp),
            border = BorderStroke(
                width = 1.0f.dp,
                color = settings.color.copy(alpha = 0.4f),
            ),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = settings.color,
            ),
            onClick = remember(store, appContext) {
                SliderResetAction(
                    appContext, expanded, store, compactDp, compactDpMax, compactDpSlot, compactDpTarget,
                    expandedLow, expandedHigh, expandedMax, expandedStep, expandedSlot, expandedTarget, expandedCallback,
                    widthLow, widthHigh, widthMax, widthStep, widthSlot, widthTarget, widthCallback,
                )
            },
        ) {
            with(ResetButtonContent(settings)) { Content() }
        }
    }
}
