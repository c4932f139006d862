package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Recomposition entry for ChargingAlert. Adding bit 1 to the changed flags forces a re-run; the
 * level passes through unchanged.
 */
public final class BooleanContentWrapper implements kotlin.jvm.functions.Function2 {
    public final int $$default;
    public final boolean $isEnabled;
    public final int $$changed;

    public BooleanContentWrapper(int defaultFlags, boolean isEnabled, int changed) {
        this.$$default = defaultFlags;
        this.$isEnabled = isEnabled;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        boolean isEnabled = this.$isEnabled;
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int i = this.$$default;
        ChargingAlertKt.ChargingAlert(isEnabled, i, (Composer) p1, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
