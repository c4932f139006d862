package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Recomposition entry for ChargingAlert. Adding bit 1 to the changed flags forces a re-run; the
 * level passes through unchanged.
 */
public final class ChargingAlertComposable implements kotlin.jvm.functions.Function2 {
    public final int level;
    public final boolean expanded;
    public final int changed;

    public ChargingAlertComposable(int level, boolean expanded, int changed) {
        this.level = level;
        this.expanded = expanded;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // ChargingAlert takes expanded before level, the reverse of the constructor, so keep this
        // order when either signature changes.
        ChargingAlertKt.ChargingAlert(this.expanded, this.level, (Composer) composerArg, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
