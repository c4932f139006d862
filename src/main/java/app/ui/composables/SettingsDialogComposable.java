/*
 * Replays one of two settings dialogs that take the same inputs: the preferences store, accent
 * callbacks, backdrop and a click callback. Kind 0 replays DynamicLightSettingsDialog, and any
 * other kind replays AdaptiveGesturesSettingsDialog.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.island.PrefsStore;
import app.prefs.AccentCallbacks;
import com.kyant.backdrop.Backdrop;

public final class SettingsDialogComposable implements Function2 {
    /**
     * 0 selects the dynamic-light dialog; any other value selects the adaptive-gestures dialog.
     */
    public final int kind;
    public final PrefsStore settingsManager;
    public final AccentCallbacks accent;
    public final Backdrop backdrop;
    public final Function0 onClick;
    public final int flags;

    public SettingsDialogComposable(PrefsStore settingsManager, AccentCallbacks accent, Backdrop backdrop, Function0 onClick, int flags, int kind) {
        this.kind = kind;
        this.settingsManager = settingsManager;
        this.accent = accent;
        this.backdrop = backdrop;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        switch (this.kind) {
            case 0:
                SettingsScreenKt.DynamicLightSettingsDialog(this.settingsManager, this.accent, this.backdrop, this.onClick, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Covers kind 1 and every other nonzero value.
            default:
                ShortcutsScreenKt.AdaptiveGesturesSettingsDialog(this.settingsManager, this.accent, this.backdrop, this.onClick, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
