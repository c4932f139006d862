package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop

/**
 * Draws the speed, bounce and shrink sliders in that order, each followed by a 12 dp gap except
 * the last. All three write through the same settings store and corner-state flag.
 */
class AnimationSettingsContent2(
    private val settings: PrefsStore,
    private val islandState: AccentCallbacks,
    private val sliderColors: Backdrop,
    private val speedState: MutableFloatState,
    private val enabledState: MutableState<Boolean>,
    private val cornerState: MutableState<String>,
    private val bounceState: MutableFloatState,
    private val shrinkState: MutableFloatState,
) {

    /**
     * Entry point used as the column content lambda; it only forwards to the private body.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        AnimationSettingsContent2()
    }


    @Composable
    private fun AnimationSettingsContent2() {
        val animSpeedLabel = stringResource(R.string.anim_speed)
        val animSpeedValue = speedState.floatValue
        // Slider bounds for speed. The same 50 to 500 range is reused for corner speed elsewhere
        // in this package.
        val speedRange = 50.0f..500.0f
        val animEnabled = readBooleanState(enabledState)
        // The formatter has no inputs, so it is created once and reused for the lifetime of this
        // slot.
        val speedFormat = remember { { v: Float -> "%.0f".format(v) } }

        // The handler is rebuilt when the settings store instance changes, so it never writes into
        // a stale store.
        val onSpeedChange = remember(settings) { AnimationSettingChangeHandler(settings, speedState, cornerState, 5) }
        AnimSlider(
            animSpeedLabel,
            animSpeedValue,
            speedRange,
            animEnabled,
            speedFormat,
            onSpeedChange,
            islandState,
            sliderColors
        )
        Spacer(Modifier.height(12.dp))

        val bounceLabel = stringResource(R.string.anim_bounce)
        val bounceValue = bounceState.floatValue
        // Bounce is limited to 0.2 through 1.0.
        val spec = 0.2f..1.0f
        // Reads the enabled flag directly here, where the speed slider goes through
        // readBooleanState.
        val enabled2 = enabledState.value
        val bounceFormat = remember { { v: Float -> "%.2f".format(v) } }

        val onBounceChange = remember(settings) { AnimationSettingChangeHandler(settings, bounceState, cornerState, 6) }
        AnimSlider(
            bounceLabel, bounceValue, spec, enabled2,
            bounceFormat, onBounceChange, islandState, sliderColors
        )
        Spacer(Modifier.height(12.dp))

        val shrinkLabel = stringResource(R.string.anim_shrink)
        val shrinkValue = shrinkState.floatValue
        // Shrink is limited to 0.8 through 1.0, the same bounds as the press-scale slider.
        val spec2 = 0.8f..1.0f
        val enabled3 = enabledState.value
        val shrinkFormat = remember { { v: Float -> "%.2f".format(v) } }

        val onShrinkChange = remember(settings) { AnimationSettingChangeHandler(settings, shrinkState, cornerState, 7) }
        AnimSlider(
            shrinkLabel, shrinkValue, spec2, enabled3,
            shrinkFormat, onShrinkChange, islandState, sliderColors
        )
    }
}
