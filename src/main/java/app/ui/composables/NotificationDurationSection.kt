/*
 * Builds the notification section of a column: a switch for landscape notifications, a heading, a
 * slider limited to 1..15 for the duration, and a caption with the value that appears only when
 * showValueState is true. The switch and slider callbacks are remembered and write through
 * settings, while the slider reads its position from durationState through a provider lambda.
 * Because the composable is a ColumnScope extension operator, it can only be called from inside a
 * column, which is also what makes align available to the caption.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop
import app.island.PrefsStore
import app.prefs.AccentCallbacks

class NotificationDurationSection(
    @JvmField val settings: PrefsStore,
    @JvmField val haptics: AccentCallbacks,
    @JvmField val backdrop: Backdrop,
    @JvmField val enabledState: MutableState<Boolean>,
    @JvmField val durationState: MutableIntState,
    @JvmField val showValueState: MutableState<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The toggle callback is rebuilt only when settings or haptics change; the same
        // enabledState instance stays captured until then.
        val onChange = remember(settings, haptics) { AccentToggleAction(settings, haptics, enabledState, 15) }
        LabeledSwitch(stringResource(R.string.setting_landscape_notifications), enabledState.value, onChange, accentCallbacks = haptics, backdrop = backdrop)
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.setting_notification_duration),
            Modifier.padding(bottom = 8.dp),
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 16.sp,
        )
        // Remembered with no keys, so the provider is created once and keeps reading the
        // durationState object it was first given.
        val valueProvider = remember { IntStateAccessor(durationState, 2) as () -> Float }
        val onValueChange = remember(settings) { CornerTimeoutAction(settings, durationState, 1) }
        // The slider range is 1.0 to 15.0, so onValueChange receives values in that range, while
        // the caption shows the stored int.
        LiquidSlider.Slider(valueProvider, onValueChange, 1.0f..15.0f, backdrop = backdrop, hapticsHandler = haptics)
        // The caption is formatted with durationState.intValue, so it shows the stored int and not
        // the slider's Float position.
        if (showValueState.value) {
            Text(
                stringResource(R.string.setting_notification_duration_value, durationState.intValue),
                Modifier.padding(top = 4.dp).align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
                fontSize = 12.sp,
            )
        }
    }
}
