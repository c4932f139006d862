package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import androidx.compose.ui.unit.dp
import com.example.liquidisland.R
import com.kyant.backdrop.Backdrop

internal class AnimationSettingsContent(
    private val settings: PrefsStore,
    private val theme: AccentCallbacks,
    private val motion: Backdrop,
    private val speed: MutableFloatState,
    private val enabled: MutableState<Boolean>,
    private val pending: MutableState<String>,
    private val bounce: MutableFloatState,
    private val overshoot: MutableFloatState,
) {
    /**
     * Each slider's handler gets its own state and a distinct index, 2, 3 or 4, and all share
     * pending, so a finished drag writes back through the one store.
     */
    @Composable
    operator fun invoke(scopedColumn: ColumnScope) {
        AnimSlider(
            label = stringResource(R.string.anim_speed),
            value = this.speed.floatValue,
            range = 50.0f..500.0f,
            showVals = readBooleanState(this.enabled),
            fmtVal = { v: Float -> "%.0f".format(v) },
            onChange = AnimationSettingChangeHandler(this.settings, this.speed, this.pending, 2),
            accent = this.theme,
            backdrop = this.motion
        )
        Spacer(Modifier.height(12.dp))
        AnimSlider(
            label = stringResource(R.string.anim_bounce),
            value = this.bounce.floatValue,
            range = 0.2f..1.0f,
            showVals = this.enabled.value,
            fmtVal = { v: Float -> "%.2f".format(v) },
            onChange = AnimationSettingChangeHandler(this.settings, this.bounce, this.pending, 3),
            accent = this.theme,
            backdrop = this.motion
        )
        Spacer(Modifier.height(12.dp))
        AnimSlider(
            label = stringResource(R.string.anim_overshoot),
            value = this.overshoot.floatValue,
            range = 1.0f..1.25f,
            showVals = this.enabled.value,
            fmtVal = { v: Float -> "%.2f".format(v) },
            onChange = AnimationSettingChangeHandler(this.settings, this.overshoot, this.pending, 4),
            accent = this.theme,
            backdrop = this.motion
        )
    }
}
