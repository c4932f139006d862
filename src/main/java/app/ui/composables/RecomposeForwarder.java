/*
 * Restart callback that calls BatteryAlert again with the captured battery percent, low power flag
 * and both callbacks, using the composer it is given.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class RecomposeForwarder implements Function2 {
    public final boolean lowPowerMode;
    public final int percent;
    public final int changedFlags;
    public final Function0 onToggleLowPowerMode;
    public final Function0 onDismiss;

    public RecomposeForwarder(int percent, boolean lowPowerMode, Function0 onToggleLowPowerMode, Function0 onDismiss, int changedFlags) {
        this.percent = percent;
        this.lowPowerMode = lowPowerMode;
        this.onToggleLowPowerMode = onToggleLowPowerMode;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is not read. The stored changedFlags, with their lowest bit set, run
        // through updateChangedFlags and are passed to BatteryAlert.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        BatteryAlertKt.BatteryAlert(this.percent, this.lowPowerMode, this.onToggleLowPowerMode, this.onDismiss, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
