package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Restart lambda that recomposes ToggleIndicator with the captured enabled, checked and modifier
 * values.
 */
public final class ParamsComposableLambda implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final boolean checked;
    public final Modifier modifier;
    public final int changedFlags;
    public final int flags;

    public ParamsComposableLambda(boolean enabled, boolean checked, Modifier modifier, int changedFlags, int flags) {
        this.enabled = enabled;
        this.checked = checked;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object objComposer, Object objInt) {
        Composer composer = (Composer) objComposer;
        ((Integer) objInt).intValue();
        // Setting bit 1 forces the restarted call; the default-parameter flags pass through
        // unchanged.
        int int1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        IslandComponents.StateIndicator(this.enabled, this.checked, this.modifier, composer, int1, this.flags);
        return kotlin.Unit.INSTANCE;
    }
}
