/*
 * Draws one labeled switch inside a column, choosing by kind between the value-display setting and
 * the island-enabled setting. The switch shows enabledState, and a tap goes to an action object
 * that is remembered per settings store, so recompositions reuse it.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import com.example.liquidisland.R

class SettingsSectionLambda(
    private val kind: Int,
    private val settingsManager: PrefsStore,
    private val accentCallbacks: AccentCallbacks,
    private val backdrop: Backdrop,
    private val enabledState: MutableState<Boolean>
) {
    /**
     * Must be invoked during composition; the remember keys mean a new callback is built only when
     * the store changes, or, in the else branch, the store or the accent callbacks.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Both branches read and toggle the same enabledState but write through different
        // actions, so kind decides which setting a tap changes.
        when (kind) {
            // Only kind 0 selects this branch; every other value, including negatives, falls
            // through to the island-enabled switch below.
            0 -> LabeledSwitch(
                label = stringResource(R.string.anim_show_values),
                checked = readBooleanState(enabledState),
                onCheckedChange = remember(settingsManager) { PrefToggleCallback(settingsManager, enabledState, 0) as (Boolean) -> Unit },
                accentCallbacks = accentCallbacks,
                backdrop = backdrop
            )
            else -> LabeledSwitch(
                label = stringResource(R.string.setting_island_enabled),
                checked = enabledState.value,
                onCheckedChange = remember(settingsManager, accentCallbacks) { AccentToggleAction(settingsManager, accentCallbacks, enabledState, 1) },
                accentCallbacks = accentCallbacks,
                backdrop = backdrop
            )
        }
    }
}
