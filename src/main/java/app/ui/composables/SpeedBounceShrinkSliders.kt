/*
 * Builds each of the three sliders the same way. It reads the label, current value and shared
 * enabled flag, then fetches a cached formatter and a settings-bound change handler from a keyed
 * replace group. Finally it calls animSlider with the shared haptics and backdrop. The handlers
 * get 5, 6 and 7 as their last argument, and each wraps its own float state. Because all three
 * read the one enabledState, toggling it enables or disables them together.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.b_2
import app.backdrop.BackdropState
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import app.util.RememberHelper
import com.example.liquidisland.R

/**
 * Draws the speed, bounce and shrink sliders in that order, each followed by a 12 dp gap except
 * the last. All three write through the same settings store and preset state.
 */
class SpeedBounceShrinkSliders(
    private val settings: PrefsStore,
    private val haptics: AccentCallbacks,
    private val backdrop: BackdropState,
    private val speedState: MutableFloatState,
    private val enabledState: MutableState<Boolean>,
    private val presetState: MutableState<Boolean>,
    private val bounceState: MutableFloatState,
    private val shrinkState: MutableFloatState,
) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        Content(scope, composer, changed)
    }


    private fun Content(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // Returning early after skipToGroupEnd keeps the composer's position correct. All three
        // sliders are skipped or redrawn as one unit.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Paired with the traceEventEnd at the end, which is reached only when this block is not
        // skipped.
        if (isTraceInProgress()) {
            traceEventStart(
                -2091786190,
                changed,
                -1,
                "com.example.liquidisland.ui.composables.AnimationSettingsScreen.<anonymous>.<anonymous>.<anonymous> (AnimationSettingsScreen.kt:310)"
            )
        }

        val animSpeedLabel = stringResource(R.string.anim_speed, composer, 0)
        val animSpeedValue = speedState.floatValue
        // Speed runs from 50 to 500, the same range as the corner-speed slider in
        // AnimationSliderContent.
        val speedRange = 50.0f..500.0f
        val animEnabled = enabledState.readBooleanState()

        // Each replace group uses its own key, so the formatter and handler slots of the three
        // sliders stay separate. Inside a group, the formatter is always read first, matching slot
        // order.
        composer.startReplaceGroup(-198387313)
        var speedFormatValue = composer.rememberedValue()
        // The formatter is created on first composition only. With no key to compare, it is never
        // rebuilt while this group stays in the composition.
        if (speedFormatValue == Composer.Empty) {
            speedFormatValue = b_2(10)
            composer.updateRememberedValue(speedFormatValue)
        }
        val speedFormat = speedFormatValue as (Float) -> String

        val speedChanged = RememberHelper.changed(composer, -198385235, settings)
        var speedChangeValue = composer.rememberedValue()
        // The handler is rebuilt whenever settings is reported changed, so it never keeps writing
        // to a store the caller has replaced.
        if (speedChanged || speedChangeValue == Composer.Empty) {
            speedChangeValue = AnimationSettingChangeHandler(settings, speedState, presetState, 5)
            composer.updateRememberedValue(speedChangeValue)
        }
        val onSpeedChange = speedChangeValue as (Float) -> Unit

        composer.endReplaceGroup()
        animSlider(
            animSpeedLabel,
            animSpeedValue,
            speedRange,
            animEnabled,
            speedFormat,
            onSpeedChange,
            haptics,
            backdrop,
            composer,
            2121728
        )
        androidx.compose.material3.b_2.w(12.0f, Modifier.Companion, composer, 6)

        val bounceLabel = stringResource(R.string.anim_bounce, composer, 0)
        val bounceValue = bounceState.floatValue
        // Bounce is limited to 0.2 through 1.0, so the slider cannot reach zero.
        val bounceRange = 0.2f..1.0f
        val bounceEnabled = enabledState.value

        composer.startReplaceGroup(-198374097)
        var bounceFormatValue = composer.rememberedValue()
        if (bounceFormatValue == Composer.Empty) {
            bounceFormatValue = b_2(11)
            composer.updateRememberedValue(bounceFormatValue)
        }
        val bounceFormat = bounceFormatValue as (Float) -> String

        // Same rebuild rule as the speed handler, with 6 in place of 5 and bounceState as the
        // value written.
        val bounceChanged = RememberHelper.changed(composer, -198372023, settings)
        var bounceChangeValue = composer.rememberedValue()
        if (bounceChanged || bounceChangeValue == Composer.Empty) {
            bounceChangeValue = AnimationSettingChangeHandler(settings, bounceState, presetState, 6)
            composer.updateRememberedValue(bounceChangeValue)
        }
        val onBounceChange = bounceChangeValue as (Float) -> Unit

        composer.endReplaceGroup()
        animSlider(
            bounceLabel, bounceValue, bounceRange, bounceEnabled,
            bounceFormat, onBounceChange, haptics, backdrop, composer, 2121728
        )
        androidx.compose.material3.b_2.w(12.0f, Modifier.Companion, composer, 6)

        val shrinkLabel = stringResource(R.string.anim_shrink, composer, 0)
        val shrinkValue = shrinkState.floatValue
        // Shrink shares the 0.8 to 1.0 range with the press-scale slider.
        val shrinkRange = 0.8f..1.0f
        val shrinkEnabled = enabledState.value

        composer.startReplaceGroup(-198361009)
        var shrinkFormatValue = composer.rememberedValue()
        if (shrinkFormatValue == Composer.Empty) {
            shrinkFormatValue = b_2(12)
            composer.updateRememberedValue(shrinkFormatValue)
        }
        val shrinkFormat = shrinkFormatValue as (Float) -> String

        // Uses 7 and writes shrinkState. After this slider, only the trace end remains.
        val shrinkChanged = RememberHelper.changed(composer, -198358937, settings)
        var shrinkChangeValue = composer.rememberedValue()
        if (shrinkChanged || shrinkChangeValue == Composer.Empty) {
            shrinkChangeValue = AnimationSettingChangeHandler(settings, shrinkState, presetState, 7)
            composer.updateRememberedValue(shrinkChangeValue)
        }
        val onShrinkChange = shrinkChangeValue as (Float) -> Unit

        composer.endReplaceGroup()
        animSlider(
            shrinkLabel, shrinkValue, shrinkRange, shrinkEnabled,
            shrinkFormat, onShrinkChange, haptics, backdrop, composer, 2121728
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
