package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import app.backdrop.BackdropState
import com.example.liquidisland.R

/**
 * Renders one labeled switch chosen by kind: 0 gives the show-values switch, and any other value
 * gives the island-enabled switch.
 */
class SettingsSectionLambda(
    private val kind: Int,
    private val controller: PrefsStore,
    private val style: AccentCallbacks,
    private val colors: BackdropState,
    private val enabledState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Both branches read and toggle the same enabledState but pass different indices to
        // toggleActionAt, so kind decides which setting a tap changes.
        when (kind) {
            0 -> LabeledSwitch(
                text = stringResource(R.string.anim_show_values),
                checked = readBooleanState(enabledState),
                onCheckedChange = toggleActionAt(controller, enabledState, 0),
                onButtonCaptured = null,
                style = style,
                colors = colors
            )
            else -> LabeledSwitch(
                text = stringResource(R.string.setting_island_enabled),
                checked = enabledState.value,
                onCheckedChange = toggleActionAt(controller, style, enabledState, 1),
                onButtonCaptured = null,
                style = style,
                colors = colors
            )
        }
    }
}
