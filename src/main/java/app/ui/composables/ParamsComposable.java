package app.ui.composables;

import i4.ComposeFunction2;
import i4.VoidAction;
import u3.Unit;

/**
 * Restart lambda that replays islandTimerRow with the duration, counters and callbacks captured at
 * the time the scope was recorded.
 */
public final class ParamsComposable implements ComposeFunction2 {
    public final long duration;
    public final boolean enabled;
    public final boolean expanded;
    public final int count;
    public final VoidAction onStart;
    public final VoidAction onStop;
    public final VoidAction onTick;
    public final boolean active;
    public final int flags;

    public ParamsComposable(long duration, boolean enabled, boolean expanded, int count, VoidAction onStart, VoidAction onStop, VoidAction onTick, boolean active, int flags) {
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

    @Override // i4.ComposeFunction2
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // Argument order must match islandTimerRow exactly. Swapping the two boolean flags or the
        // three callbacks still compiles but changes behaviour.
        IslandComponents.islandTimerRow(this.duration, this.enabled, this.expanded, this.count, this.onStart, this.onStop, this.onTick, this.active, (androidx.compose.runtime.Composer) object, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
