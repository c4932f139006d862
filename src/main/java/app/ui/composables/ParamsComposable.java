/*
 * Replays islandTimerRow with the duration, state flags, count and three callbacks captured from
 * the original call.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ParamsComposable implements Function2 {
    /**
     * Passed on as-is; no range check happens here, so a zero or negative duration reaches
     * islandTimerRow unchanged.
     */
    public final long duration;
    public final boolean enabled;
    public final boolean expanded;
    public final int count;
    public final Function0 onStart;
    public final Function0 onStop;
    public final Function0 onTick;
    public final boolean active;
    public final int flags;

    public ParamsComposable(long duration, boolean enabled, boolean expanded, int count, Function0 onStart, Function0 onStop, Function0 onTick, boolean active, int flags) {
        this.duration = duration;
        this.enabled = enabled;
        this.expanded = expanded;
        this.count = count;
        this.onStart = onStart;
        this.onStop = onStop;
        this.onTick = onTick;
        this.active = active;
        this.flags = flags;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // The order must match islandTimerRow: the eight captured values, then the composer, then
        // the forced changed flags.
        IslandComponents.islandTimerRow(this.duration, this.enabled, this.expanded, this.count, this.onStart, this.onStop, this.onTick, this.active, (androidx.compose.runtime.Composer) object, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
