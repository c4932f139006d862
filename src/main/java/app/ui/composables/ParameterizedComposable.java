package app.ui.composables;

import androidx.compose.runtime.RecomposeScopeImplKt;
import c1.NavController;
import i4.ComposeFunction2;
import i4.VoidAction;
import u3.Unit;

/**
 * Restart lambda for SettingsScreen; extraFlags are the default-argument mask and pass through
 * unchanged.
 */
public final class ParameterizedComposable implements ComposeFunction2 {
    public final NavController state;
    public final VoidAction onAction;
    public final VoidAction onDismiss;
    public final VoidAction onConfirm;
    public final int flags;
    public final int extraFlags;

    public ParameterizedComposable(NavController state, VoidAction onAction, VoidAction onDismiss, VoidAction onConfirm, int flags, int extraFlags) {
        this.state = state;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override // i4.ComposeFunction2
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // Only the changed flags get bit 1 forced; the defaults mask must stay as captured.
        SettingsScreenKt.SettingsScreen(this.state, this.onAction, this.onDismiss, this.onConfirm, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.extraFlags);
        return Unit.INSTANCE;
    }
}
