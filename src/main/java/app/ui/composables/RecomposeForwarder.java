package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda that re-invokes BatteryAlert with the same arguments when its recompose scope is
 * invalidated.
 */
public final class RecomposeForwarder implements Function2 {
    public final boolean enabled;
    public final int mode;
    public final int changedFlags;
    public final Function0 onConfirm;
    public final Function0 onDismiss;

    public RecomposeForwarder(int mode, boolean enabled, Function0 onConfirm, Function0 onDismiss, int changedFlags) {
        this.mode = mode;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Setting bit 0 forces the re-invocation to run instead of skipping; updateChangedFlags
        // normalises the saved change bits for the new call.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        BatteryAlertKt.BatteryAlert(this.mode, this.enabled, this.onConfirm, this.onDismiss, (Composer) obj, updatedFlags);
        return Unit.INSTANCE;
    }
}
