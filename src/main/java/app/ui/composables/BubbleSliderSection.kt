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
import com.example.liquidisland.R
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop

/** Content of the bubble settings section: a speed slider and a gap slider. */
fun BubbleSliderSection(
    prefs: PrefsStore,
    haptics: AccentCallbacks,
    backdrop: Backdrop,
    bubbleSpeed: MutableFloatState,
    bubbleEnabled: MutableState<Boolean>,
    presetState: MutableState<String>,
    bubbleGap: MutableFloatState,
): @Composable ColumnScope.() -> Unit = {
    AnimSlider(
        stringResource(R.string.anim_bubble_speed_label),
        bubbleSpeed.floatValue,
        200.0f..800.0f,
        bubbleEnabled.value,
        remember { { v: Float -> "%.0f".format(v) } },
        remember(prefs) { AnimationSettingChangeHandler(prefs, bubbleSpeed, presetState, 0) },
        haptics,
        backdrop,
    )
    Spacer(Modifier.height(12.dp))
    AnimSlider(
        stringResource(R.string.anim_bubble_gap_label),
        bubbleGap.floatValue,
        2.0f..16.0f,
        bubbleEnabled.value,
        remember { { v: Float -> "%.0fdp".format(v) } },
        remember(prefs) { AnimationSettingChangeHandler(prefs, bubbleGap, presetState, 1) },
        haptics,
        backdrop,
    )
}
