/*
 * Renders one of two animation sliders into a column, chosen by index. Index 0 gives the
 * corner-speed slider over 50 to 500, and any other index gives the press-scale slider over 0.8 to
 * 1.0. Each branch reads the current float and enabled flag from shared state and fetches a cached
 * formatter and change handler from the composer. It then hands all of these, with the haptics and
 * backdrop objects, to animSlider. The change handler writes through the settings store and the
 * shared value and preset states. It is rebuilt only when RememberHelper.changed reports a change
 * for settings.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.b_2
import app.backdrop.BackdropState
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import app.util.RememberHelper
import com.example.liquidisland.R

/**
 * Holds the inputs both branches share. Because index is fixed at construction, one instance
 * always draws the same slider.
 */
class AnimationSliderContent(
    private val settings: PrefsStore,
    private val haptics: AccentCallbacks,
    private val backdrop: BackdropState,
    private val valueState: MutableFloatState,
    private val enabledState: MutableState<Boolean>,
    private val presetState: MutableState<Boolean>,
    private val index: Int,
) : (ColumnScope, Composer, Int) -> Unit {

    /**
     * Compose calls this as column content. The changed bits it receives are what Content uses to
     * decide whether to skip.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        Content(scope, composer, changed)
    }


    private fun Content(
        scope: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        when (index) {
            0 -> {
                // When the change bits show nothing new and the composer allows skipping,
                // skipToGroupEnd must run before returning. Otherwise the composer would lose its
                // place in this group's recorded content.
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The start and end trace calls are guarded by the same check, so a trace section
                // opened here is closed after animSlider returns.
                if (isTraceInProgress()) {
                    traceEventStart(
                        867807377,
                        changed,
                        -1,
                        "com.example.liquidisland.ui.composables.AnimationSettingsScreen.<anonymous>.<anonymous>.<anonymous> (AnimationSettingsScreen.kt:324)"
                    )
                }
                val label = stringResource(R.string.anim_corner_speed, composer, 0)
                val value = valueState.floatValue
                val range = 50.0f..500.0f
                val enabled = enabledState.readBooleanState()
                // The replace group brackets two rememberedValue reads. The composer hands out
                // remembered slots in call order, so the formatter must always be read before the
                // change handler.
                composer.startReplaceGroup(-198342321)
                var formatValue = composer.rememberedValue()
                // Composer.Empty marks a slot that was never filled, so the formatter is created
                // on first composition only and reused while this group stays composed.
                if (formatValue == Composer.Empty) {
                    formatValue = b_2(13)
                    composer.updateRememberedValue(formatValue)
                }
                val format = formatValue as (Float) -> String
                val settingsChanged = RememberHelper.changed(composer, -198340247, settings)
                var changeValue = composer.rememberedValue()
                // The handler is rebuilt when settings changes as well as on first use, so it
                // never keeps writing to an outdated store.
                if (settingsChanged || changeValue == Composer.Empty) {
                    // The other branch passes 9 instead of 8. Apart from that, the two handlers
                    // are built from the same kinds of state.
                    changeValue = AnimationSettingChangeHandler(settings, valueState, presetState, 8)
                    composer.updateRememberedValue(changeValue)
                }
                val onChange = changeValue as (Float) -> Unit
                composer.endReplaceGroup()
                animSlider(
                    label,
                    value,
                    range,
                    enabled,
                    format,
                    onChange,
                    haptics,
                    backdrop,
                    composer,
                    2121728
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            }

            else -> {
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1802940081,
                        changed,
                        -1,
                        "com.example.liquidisland.ui.composables.AnimationSettingsScreen.<anonymous>.<anonymous>.<anonymous> (AnimationSettingsScreen.kt:340)"
                    )
                }

                val label = stringResource(R.string.anim_press_scale_label, composer, 0)
                val value = valueState.floatValue
                val range = 0.8f..1.0f
                val enabled = enabledState.readBooleanState()
                composer.startReplaceGroup(-198303281)
                var formatValue = composer.rememberedValue()
                if (formatValue == Composer.Empty) {
                    formatValue2 = b_2(15)
                    composer.updateRememberedValue(formatValue)
                }
                val format = formatValue as (Float) -> String
                val settingsChanged = RememberHelper.changed(composer, -198301217, settings)
                var changeValue = composer.rememberedValue()
                if (settingsChanged || changeValue == Composer.Empty) {
                    changeValue = AnimationSettingChangeHandler(settings, valueState, presetState, 9)
                    composer.updateRememberedValue(changeValue)
                }
                val onChange = changeValue as (Float) -> Unit
                composer.endReplaceGroup()
                animSlider(
                    label,
                    value,
                    range,
                    enabled,
                    format,
                    onChange,
                    haptics,
                    backdrop,
                    composer,
                    2121728
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            }
        }
    }
}
