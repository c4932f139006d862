package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.example.liquidisland.R
import app.AppState
import app.compose.util.ComposeNodeHelper
import app.DefaultAppState
import app.island.PrefsStore
import app.prefs.AccentCallbacks

/**
 * Settings block for landscape notifications: a switch, a duration slider from 1 to 15, and an
 * optional text showing the current value.
 */
class NotificationDurationSection(
    @JvmField val settings: PrefsStore,
    @JvmField val settingsStore: AccentCallbacks,
    colorTheme: DefaultAppState,
    @JvmField val enabledState: MutableState<Boolean>,
    @JvmField val durationState: MutableIntState,
    @JvmField val showValueState: MutableState<Boolean>,
) : (ColumnScope, Composer, Int) -> Unit {
    @JvmField
    val colorTheme: AppState = colorTheme

    @Suppress("CognitiveComplexMethod")
    override fun invoke(
        contentColumn: ColumnScope,
        contentColumnAnnotation: Composer,
        contentColumnAnnotation2: Int,
    ) {
        var amount = contentColumnAnnotation2
        // When the caller gives no change info for the column scope, it is checked here. Bit 4
        // means changed and bit 2 means unchanged.
        if ((contentColumnAnnotation2 and 6) == 0) {
            amount = amount or if (contentColumnAnnotation.changed(contentColumn)) 4 else 2
        }
        // Masking with 0x13 and comparing to 18 means the scope is unchanged and no other input is
        // dirty. Only then can the block be skipped.
        if ((amount and 0x13) != 18 || !contentColumnAnnotation.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    2023193004,
                    amount,
                    -1,
                    "com.example.liquidisland.ui.composables.SettingsScreen.<anonymous>.<anonymous>.<anonymous> (SettingsScreen.kt:726)",
                )
            }
            val switchLabel = StringResources_androidKt.stringResource(R.string.setting_landscape_notifications, contentColumnAnnotation, 0)
            val checked = enabledState.value
            contentColumnAnnotation.startReplaceGroup(-995220016)
            // The switch callback is rebuilt when either store instance changes. The state holders
            // it captures are assumed to be stable for the life of the section.
            val onChange = contentColumnAnnotation.cache(
                contentColumnAnnotation.changedInstance(settings) or contentColumnAnnotation.changedInstance(settingsStore),
            ) { ValueCallback(settings, settingsStore, enabledState, 15) }
            contentColumnAnnotation.endReplaceGroup()
            LabeledSwitch(switchLabel, checked, onChange, null, settingsStore, colorTheme, contentColumnAnnotation, 32768, 8)
            androidx.compose.material3.b_2.w(16, Modifier, contentColumnAnnotation, 6)
            val durationLabel = StringResources_androidKt.stringResource(R.string.setting_notification_duration, contentColumnAnnotation, 0)
            val onBackground = MaterialTheme.INSTANCE.getColorScheme(contentColumnAnnotation, MaterialTheme.`$stable`).getOnBackground_0d7_KjU()
            val labelSize = TextUnitKt.getSp(16)
            TextKt.Text__4IGK_g(
                durationLabel,
                PaddingKt.`padding_qDBjuR0$default`(Modifier, 0f, 0f, 0f, Dp.constructor_impl(8f), 7, null),
                onBackground, labelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                contentColumnAnnotation, 3120, 0, 131056,
            )
            // Slider bounds for the duration value, so the displayed integer always falls between
            // 1 and 15.
            val valueRange = 1.0f..15.0f
            contentColumnAnnotation.startReplaceGroup(-995200133)
            // The value provider reads durationState lazily, which lets the slider track changes
            // without this block recomposing for each step.
            val valueProvider = contentColumnAnnotation.cache(false) { VoidAction(durationState, 2) }
            val settingsChanged = ComposeNodeHelper.nextGroupChangedInstance(contentColumnAnnotation, -995197916, settings)
            // Recreated only when settings changes, so the new value is always persisted to the
            // current store.
            val onValueChange = contentColumnAnnotation.cache(settingsChanged) { DurationChangeCallback(settings, durationState, 1) }
            contentColumnAnnotation.endReplaceGroup()
            LiquidSlider.Slider(
                valueProvider,
                onValueChange,
                valueRange,
                0f,
                colorTheme,
                null,
                settingsStore,
                contentColumnAnnotation,
                16777222,
            )
            // The value line is composed only while showValueState is true. Hiding it removes the
            // text from composition entirely rather than making it transparent.
            if (readBoolean(showValueState)) {
                val valueText = StringResources_androidKt.stringResource(
                    R.string.setting_notification_duration_value,
                    arrayOf<Any>(durationState.intValue),
                    contentColumnAnnotation,
                    0,
                )
                // Same onBackground color as the label, at half alpha. That gives the value text
                // lower emphasis than the label.
                val fadedColor = Color.`copy_wmQWz5c$default`(
                    MaterialTheme.INSTANCE.getColorScheme(contentColumnAnnotation, MaterialTheme.`$stable`).getOnBackground_0d7_KjU(),
                    0.5f,
                    0f,
                    0f,
                    0f,
                    14,
                    null,
                )
                val valueSize = TextUnitKt.getSp(12)
                TextKt.Text__4IGK_g(
                    valueText,
                    contentColumn.align(
                        PaddingKt.`padding_qDBjuR0$default`(Modifier, 0f, Dp.constructor_impl(4f), 0f, 0f, 13, null),
                        Alignment.CenterHorizontally,
                    ),
                    fadedColor, valueSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    contentColumnAnnotation, 3072, 0, 131056,
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            contentColumnAnnotation.skipToGroupEnd()
        }
    }
}
