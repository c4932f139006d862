package app.ui.composables;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.island.PrefsStore;
import app.prefs.AccentCallbacks;
import i4.ComposeFunction2;
import i4.VoidAction;
import u3.Unit;
import y1.BackdropState;

/**
 * Restart lambda for one of two settings dialogs that share the same parameters.
 */
public final class ComposeDispatcher implements ComposeFunction2 {
    public final int kind;
    public final PrefsStore store;
    public final AccentCallbacks theme;
    public final BackdropState colors;
    public final VoidAction onClick;
    public final int flags;

    public ComposeDispatcher(PrefsStore store, AccentCallbacks theme, BackdropState colors, VoidAction onClick, int flags, int kind) {
        this.kind = kind;
        this.store = store;
        this.theme = theme;
        this.colors = colors;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override // i4.ComposeFunction2
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // Kind 0 opens DynamicLightSettingsDialog; every other kind opens
        // AdaptiveGesturesSettingsDialog.
        switch (this.kind) {
            case 0:
                // Forced recomposition bit 1 is added to the captured flags for either dialog.
                SettingsScreenKt.DynamicLightSettingsDialog(this.store, this.theme, this.colors, this.onClick, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                ShortcutsScreenKt.AdaptiveGesturesSettingsDialog(this.store, this.theme, this.colors, this.onClick, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
