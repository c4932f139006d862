package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop

/**
 * Draws a single slider chosen by index: 0 gives corner speed, and any other value gives press
 * scale. Both share the same value state.
 */
class AnimationSliderContent(
    private val settings: PrefsStore,
    private val islandState: AccentCallbacks,
    private val sliderColors: Backdrop,
    private val speedState: MutableFloatState,
    private val enabledState: MutableState<Boolean>,
    private val cornerState: MutableState<String>,
    private val index: Int,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        AnimationSliderContent()
    }


    @Composable
    private fun AnimationSliderContent() {
        when (index) {
            0 -> {
                val label = stringResource(R.string.anim_corner_speed)
                val value = speedState.floatValue
                // Corner speed uses the same 50 to 500 bounds as the main speed slider.
                val range = 50.0f..500.0f
                val enabled = readBooleanState(enabledState)
                val format = remember { { v: Float -> "%.0f".format(v) } }
                // The handler is recreated when the settings store changes, so writes go to the
                // current store.
                // The last argument picks which setting this handler updates and must differ
                // from the other sliders' values.
                val onChange = remember(settings) { AnimationSettingChangeHandler(settings, speedState, cornerState, 8) }
                AnimSlider(
                    label,
                    value,
                    range,
                    enabled,
                    format,
                    onChange,
                    islandState,
                    sliderColors
                )
                Unit
            }

            else -> {

                val label2 = stringResource(R.string.anim_press_scale_label)
                val value2 = speedState.floatValue
                // Press scale is limited to 0.8 through 1.0.
                val range2 = 0.8f..1.0f
                val enabled2 = readBooleanState(enabledState)
                val format2 = remember { { v: Float -> "%.2f".format(v) } }
                // Selector 9 routes writes to the press-scale setting, not the corner-speed
                // one.
                val onChange2 = remember(settings) { AnimationSettingChangeHandler(settings, speedState, cornerState, 9) }
                AnimSlider(
                    label2,
                    value2,
                    range2,
                    enabled2,
                    format2,
                    onChange2,
                    islandState,
                    sliderColors
                )
                Unit
            }
        }
    }
}
