/*
 * Captures the arguments of one StateIndicator call so Compose can rerun that call when its scope
 * recomposes. Invoking it passes the stored isExpanded, isWide, modifier and defaults, together
 * with the composer that Compose supplies.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Restart lambda that recomposes ToggleIndicator with the captured isExpanded, isWide and modifier
 * values.
 */
public final class ParamsComposableLambda implements kotlin.jvm.functions.Function2 {
    public final boolean isExpanded;
    public final boolean isWide;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaults;

    public ParamsComposableLambda(boolean isExpanded, boolean isWide, Modifier modifier, int changedFlags, int defaults) {
        this.isExpanded = isExpanded;
        this.isWide = isWide;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Sets the low bit on the stored flags before updateChangedFlags adjusts them. The rerun
        // therefore works from the flags captured at the original call, and the changed argument
        // is only unboxed and then dropped.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        IslandComponents.StateIndicator(this.isExpanded, this.isWide, this.modifier, composer, updatedFlags, this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
