package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.island.PrefsStore;
import app.prefs.AccentCallbacks;
import y1.BackdropState;

/**
 * Restart lambda for one of two settings dialogs that share the same parameters.
 */
public final class ComposeDispatcher implements Function2 {
    public final int kind;
    public final PrefsStore store;
    public final AccentCallbacks theme;
    public final BackdropState colors;
    public final Function0 onClick;
    public final int flags;

    public ComposeDispatcher(PrefsStore store, AccentCallbacks theme, BackdropState colors, Function0 onClick, int flags, int kind) {
        this.kind = kind;
        this.store = store;
        this.theme = theme;
        this.colors = colors;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override // Function2.invoke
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
