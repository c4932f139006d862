package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop
import app.island.PrefsStore
import app.prefs.AccentCallbacks

/**
 * One class serves two animation sliders. variant 0 is fade speed in the range 50 to 500, and any
 * other value is squash duration in the range 200 to 1000.
 */
class AnimationSliderSection(
    @JvmField val settings: PrefsStore,
    @JvmField val settingsStore: AccentCallbacks,
    @JvmField val colorTheme: Backdrop,
    @JvmField val sliderValueState: MutableIntState,
    @JvmField val enabledState: MutableState<Boolean>,
    @JvmField val refreshState: MutableState<String>,
    @JvmField val variant: Int,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        when (variant) {
            0 -> {
                val label = stringResource(R.string.anim_fade_speed_label)
                // The stored integer is shown as a float for the slider. The callback is what
                // writes a changed value back.
                val value = sliderValueState.intValue.toFloat()
                val range = 50f..500f
                val enabled = readBooleanState(enabledState)
                val onValueChangeFinished = remember { { v: Float -> "${v.toInt()}ms" } }
                // The final argument of PrefSliderCallback selects which preference it writes:
                // 0 for this slider, 1 for the other branch. It also marks the settings as
                // custom through refreshState.
                val onValueChange = remember(settings) {
                    PrefSliderCallback(settings, sliderValueState, refreshState, 0)
                }
                AnimSlider(
                    label,
                    value,
                    range,
                    enabled,
                    onValueChangeFinished,
                    onValueChange,
                    settingsStore,
                    colorTheme,
                )
            }
            else -> {
                val label = stringResource(R.string.anim_squash_duration_label)
                val value = sliderValueState.intValue.toFloat()
                // A wider range than the fade slider. A stored value outside 200 to 1000 would
                // still be passed through unchanged as value.
                val range = 200f..1000f
                val enabled = readBooleanState(enabledState)
                val onValueChangeFinished = remember { { v: Float -> "${v.toInt()}ms" } }
                val onValueChange = remember(settings) {
                    PrefSliderCallback(settings, sliderValueState, refreshState, 1)
                }
                AnimSlider(
                    label,
                    value,
                    range,
                    enabled,
                    onValueChangeFinished,
                    onValueChange,
                    settingsStore,
                    colorTheme,
                )
            }
        }
    }

}
