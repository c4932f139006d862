/*
 * Lays out three labeled sliders for animation speed, bounce and overshoot in a column, all gated
 * by the same enabled state. The constructor only holds references: the store, the accent
 * callbacks, the backdrop and the float states are owned by the caller. On each composition,
 * invoke reads every float state's current value for its slider and builds a fresh change handler
 * bound to that state. The accent callbacks and backdrop are passed unchanged to all three
 * sliders.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.b_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.island.PrefsStore
import app.ui.backdrop.BackdropState
import app.prefs.AccentCallbacks
import com.example.liquidisland.R

/**
 * Keeps no state of its own, so every value a slider shows comes from the float state fields, and
 * a change made elsewhere to those states appears here on the next recomposition.
 */
internal class AnimationSettingsContent(
    private val settings: PrefsStore,
    private val haptics: AccentCallbacks,
    private val backdrop: BackdropState,
    private val speed: MutableFloatState,
    private val enabled: MutableState<Boolean>,
    private val presetState: MutableState<Boolean>,
    private val bounce: MutableFloatState,
    private val overshoot: MutableFloatState,
) {
    /**
     * Each slider's handler gets its own state and a distinct index, 2, 3 or 4, and all share
     * presetState, so a finished drag writes back through the one store.
     */
    @Composable operator fun invoke(scope: ColumnScope) {
        // Speed spans 50 to 500, and reading speed.floatValue during composition makes this call
        // recompose whenever speed changes.
        animSlider(
            label = stringResource(R.string.anim_speed),
            value = this.speed.floatValue,
            range = 50.0f..500.0f,
            enabled = this.enabled.readBooleanState(),
            onDisplay = androidx.compose.ui.text.font.b_2(7),
            onFinish = AnimationSettingChangeHandler(this.settings, this.speed, this.presetState, 2),
            accent = this.haptics,
            motion = this.backdrop
        )
        b_2.w(12.0f, Modifier.Companion)
        // Bounce spans 0.2 to 1.0, and unlike the speed slider it reads enabled through value
        // directly.
        animSlider(
            label = stringResource(R.string.anim_bounce),
            value = this.bounce.floatValue,
            range = 0.2f..1.0f,
            enabled = this.enabled.value,
            onDisplay = androidx.compose.ui.text.font.b_2(8),
            onFinish = AnimationSettingChangeHandler(this.settings, this.bounce, this.presetState, 3),
            accent = this.haptics,
            motion = this.backdrop
        )
        b_2.w(12.0f, Modifier.Companion)
        // Overshoot has the narrowest span of the three, 1.0 to 1.25, so its whole range is 0.25
        // wide.
        animSlider(
            label = stringResource(R.string.anim_overshoot),
            value = this.overshoot.floatValue,
            range = 1.0f..1.25f,
            enabled = this.enabled.value,
            onDisplay = androidx.compose.ui.text.font.b_2(9),
            onFinish = AnimationSettingChangeHandler(this.settings, this.overshoot, this.presetState, 4),
            accent = this.haptics,
            motion = this.backdrop
        )
    }
}
