/*
 * Renders one of two animation preference sliders inside a column, picked by variant: 0 gives the
 * fade speed slider over 50 to 500, and any other value gives the squash duration slider over 200
 * to 1000. Both branches convert the shared int state to the slider value, take the enabled flag
 * from enabledState, and pass animSlider two callbacks cached in the composition. The change
 * callback is built from settings, sliderValueState and presetState, so moving the slider goes
 * through the preference store rather than only local state.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.StringResources_androidKt
import com.example.liquidisland.R
import app.AppState
import app.compose.util.ComposeNodeHelper
import app.DefaultAppState
import app.island.PrefsStore
import app.prefs.AccentCallbacks

/**
 * Implements the (ColumnScope, Composer, Int) function type directly, so an instance can stand
 * where column content is expected and receives the composer and the change bits as plain
 * arguments.
 */
class AnimationSliderSection(
    @JvmField val settings: PrefsStore,
    @JvmField val haptics: AccentCallbacks,
    backdrop: DefaultAppState,
    @JvmField val sliderValueState: MutableIntState,
    @JvmField val enabledState: MutableState<Boolean>,
    @JvmField val presetState: MutableState<Boolean>,
    @JvmField val variant: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * Held under the wider AppState type, so only AppState members are reachable here, and
     * animSlider receives it as stored.
     */
    @JvmField
    val backdrop: AppState = backdrop

    @Suppress("CognitiveComplexMethod")
    override fun invoke(
        scope: ColumnScope, composer: Composer, changed: Int,
    ) {
        when (this.variant) {
            0 -> {
                // The group is skipped only when the composer is skipping and the masked change
                // bits equal 16; for example, changed = 16 gives 16 and 17 = 16, so it skips,
                // while changed = 17 gives 17 and composes.
                if (!((changed and 0x11) != 16 || !composer.skipping)) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -178720243, changed, -1,
                            "com.example.liquidisland.ui.composables.AnimationSettingsScreen.<anonymous>.<anonymous>.<anonymous> (AnimationSettingsScreen.kt:359)"
                        )
                    }
                    val label = StringResources_androidKt.stringResource(R.string.anim_fade_speed_label, composer, 0)
                    val value = sliderValueState.intValue.toFloat()
                    // The int state is converted to Float but not clamped here, so a stored value
                    // outside 50..500 reaches animSlider as is.
                    val range = 50f..500f
                    val enabled = readBooleanState(enabledState)
                    // The replace group keeps the two cached slots at a fixed position; the start
                    // and end calls must stay paired on this path, or later slots shift.
                    composer.startReplaceGroup(-198251824)
                    // With a constant false invalidation flag, the lambda is created on first
                    // composition and the stored instance is reused on every later pass.
                    val onValueChangeFinished = composer.cache(false) { androidx.compose.ui.text.font.b_2(6) }
                    // This result is the invalidation flag for the next cache, so the change
                    // callback is rebuilt only when it reports true for settings.
                    val settingsChanged = ComposeNodeHelper.nextGroupChangedInstance(composer, -198249701, settings)
                    // The final argument of PrefSliderCallback selects which preference it writes:
                    // 0 for this slider, 1 for the other branch. It also marks presetState as
                    // "Custom".
                    val onValueChange = composer.cache(settingsChanged) {
                        PrefSliderCallback(settings, sliderValueState, presetState, 0)
                    }
                    composer.endReplaceGroup()
                    animSlider(
                        label,
                        value,
                        range,
                        enabled,
                        onValueChangeFinished,
                        onValueChange,
                        haptics,
                        backdrop,
                        composer,
                        2121728,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                // Every variant other than 0 lands here, not only 1, and it uses the same skip
                // test as the first branch.
                if (!((changed and 0x11) != 16 || !composer.skipping)) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -467566352, changed, -1,
                            "com.example.liquidisland.ui.composables.AnimationSettingsScreen.<anonymous>.<anonymous>.<anonymous> (AnimationSettingsScreen.kt:332)"
                        )
                    }
                    val label = StringResources_androidKt.stringResource(R.string.anim_squash_duration_label, composer, 0)
                    val value = sliderValueState.intValue.toFloat()
                    val range = 200f..1000f
                    val enabled = readBooleanState(enabledState)
                    composer.startReplaceGroup(-198322704)
                    // Same caching pattern as the first branch, but under different group keys, so
                    // the two variants never share cached callbacks.
                    val onValueChangeFinished = composer.cache(false) { androidx.compose.ui.text.font.b_2(14) }
                    val settingsChanged = ComposeNodeHelper.nextGroupChangedInstance(composer, -198320585, settings)
                    val onValueChange = composer.cache(settingsChanged) {
                        PrefSliderCallback(settings, sliderValueState, presetState, 1)
                    }
                    composer.endReplaceGroup()
                    animSlider(
                        label,
                        value,
                        range,
                        enabled,
                        onValueChangeFinished,
                        onValueChange,
                        haptics,
                        backdrop,
                        composer,
                        2121728,
                    )
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    }

}
