package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

/**
 * Restart lambda for SettingsScreen; extraFlags are the default-argument mask and pass through
 * unchanged.
 */
public final class ParameterizedComposable implements Function2 {
    public final NavController state;
    public final Function0 onAction;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final int flags;
    public final int extraFlags;

    public ParameterizedComposable(NavController state, Function0 onAction, Function0 onDismiss, Function0 onConfirm, int flags, int extraFlags) {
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
