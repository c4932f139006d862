/*
 * Recomposition entry for the tinted box: when Compose restarts this group, it calls tintedBox
 * again with the color, modifier and border alpha captured at construction.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ModifiedComposableWrapper implements kotlin.jvm.functions.Function2 {
    public final long backgroundColor;
    public final Modifier modifier;
    public final float accentBorderAlpha;
    public final int changed;

    public ModifiedComposableWrapper(long backgroundColor, Modifier modifier, float accentBorderAlpha, int changed) {
        this.backgroundColor = backgroundColor;
        this.modifier = modifier;
        this.accentBorderAlpha = accentBorderAlpha;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The flags come from the value captured at construction, not from the changedArg passed
        // by the caller.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        IslandComponents.tintedBox(this.backgroundColor, this.modifier, this.accentBorderAlpha, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
