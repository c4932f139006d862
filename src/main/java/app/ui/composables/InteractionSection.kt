/*
 * Renders the island interaction switches into a Column. The vibration, tap-to-expand and
 * privacy-indicator states come from the caller. The close-on-outside-tap, motion blur and
 * auto-disable motion blur states are local, seeded once from the shared preferences. Each switch
 * gets the same backdrop and callbacks, plus an AccentToggleAction built from the settings, the
 * callbacks, that switch's state and a distinct number from 2 to 7. The auto-disable switch is
 * composed only while motion blur is on.
 */
package app.ui.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.island.PrefsStore
import app.prefs.AccentCallbacks
import com.kyant.backdrop.Backdrop
import com.example.liquidisland.R

/**
 * The MutableState flags belong to the caller, so the state objects read here and passed to
 * AccentToggleAction are the same ones the caller observes.
 */
class InteractionSection(
    private val settings: PrefsStore,
    private val accentCallbacks: AccentCallbacks,
    backdrop: Backdrop,
    private val vibrationEnabled: MutableState<Boolean>,
    private val tapToExpand: MutableState<Boolean>,
    private val privacyIndicators: MutableState<Boolean>,
    private val serviceEnabled: MutableState<Boolean>,
) {
    private val backdrop: Backdrop = backdrop

    /**
     * Declared as a member extension on ColumnScope, so it must be called inside a Column's
     * content with this section in scope; its Spacers and switches then stack vertically.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        LabeledSwitch(
            label = stringResource(R.string.setting_vibration_enabled),
            checked = vibrationEnabled.value,
            onCheckedChange = remember(settings, accentCallbacks) {
                AccentToggleAction(
                    settings,
                    accentCallbacks,
                    vibrationEnabled,
                    2,
                )
            },
            accentCallbacks = accentCallbacks,
            backdrop = backdrop,
        )
        Spacer(Modifier.height(12.dp))
        LabeledSwitch(
            label = stringResource(R.string.setting_tap_to_expand),
            checked = tapToExpand.value,
            onCheckedChange = remember(settings, accentCallbacks) {
                AccentToggleAction(
                    settings,
                    accentCallbacks,
                    tapToExpand,
                    3,
                )
            },
            accentCallbacks = accentCallbacks,
            backdrop = backdrop,
        )
        Spacer(Modifier.height(12.dp))
        // Read from prefs once, on first composition, with default true; later changes to that
        // preference do not reach this state while it stays composed.
        val autoCollapse = remember {
            mutableStateOf(settings.prefs.getBoolean("close_on_outside_tap", true))
        }
        LabeledSwitch(
            label = stringResource(R.string.setting_close_on_outside_tap),
            checked = autoCollapse.value,
            onCheckedChange = remember(settings, accentCallbacks) {
                AccentToggleAction(
                    settings,
                    accentCallbacks,
                    autoCollapse,
                    4,
                )
            },
            accentCallbacks = accentCallbacks,
            backdrop = backdrop,
        )
        Spacer(Modifier.height(12.dp))
        LabeledSwitch(
            label = stringResource(R.string.setting_privacy_indicators),
            checked = privacyIndicators.value,
            onCheckedChange = remember(settings, accentCallbacks) {
                AccentToggleAction(
                    settings,
                    accentCallbacks,
                    privacyIndicators,
                    5,
                )
            },
            accentCallbacks = accentCallbacks,
            backdrop = backdrop,
        )
        Spacer(Modifier.height(12.dp))
        // Seeded once in the same way with default true; its current value also decides whether
        // the auto-disable switch below is shown.
        val autoMotionBlur = remember {
            mutableStateOf(settings.prefs.getBoolean("motion_blur_enabled", true))
        }
        LabeledSwitch(
            label = stringResource(R.string.setting_motion_blur),
            checked = autoMotionBlur.value,
            onCheckedChange = remember(settings, accentCallbacks) {
                AccentToggleAction(
                    settings,
                    accentCallbacks,
                    autoMotionBlur,
                    6,
                )
            },
            accentCallbacks = accentCallbacks,
            backdrop = backdrop,
        )
        // When motion blur is switched off, this block leaves composition and its remembered state
        // is dropped, so switching it back on reads "auto_disable_motion_blur" from prefs again,
        // default false; the Spacer sits inside the block so no gap is left behind.
        if (autoMotionBlur.value) {
            Spacer(Modifier.height(12.dp))
            val autoDisableMotionBlur = remember {
                mutableStateOf(settings.prefs.getBoolean("auto_disable_motion_blur", false))
            }
            LabeledSwitch(
                label = stringResource(R.string.setting_auto_disable_motion_blur),
                checked = autoDisableMotionBlur.value,
                onCheckedChange = remember(settings, accentCallbacks) {
                    AccentToggleAction(
                        settings,
                        accentCallbacks,
                        autoDisableMotionBlur,
                        7,
                    )
                },
                accentCallbacks = accentCallbacks,
                backdrop = backdrop,
            )
        }
    }
}
