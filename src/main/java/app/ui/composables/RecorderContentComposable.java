package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda that re-invokes RecorderContent with its captured arguments on recomposition.
 */
public final class RecorderContentComposable implements kotlin.jvm.functions.Function2 {
    /**
     * Arguments captured from the call that set up this scope. invoke passes them back in
     * RecorderContent's parameter order, so the fields and that call must change together.
     */
    public final boolean isExpanded;
    public final long elapsedMillis;
    public final boolean isActive;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onSecondaryClick;
    public final boolean showGlow;
    public final int changedFlags;

    public RecorderContentComposable(boolean isExpanded, long elapsedMillis, boolean isActive, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onSecondaryClick, boolean showGlow, int changedFlags) {
        this.isExpanded = isExpanded;
        this.elapsedMillis = elapsedMillis;
        this.isActive = isActive;
        this.onClick = onClick;
        this.onSecondaryClick = onSecondaryClick;
        this.showGlow = showGlow;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is cast to Integer, so any other boxed number type would throw
        // ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 forces the restarted call to run instead of skipping.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RecorderComposablesKt.RecorderContent(this.isExpanded, this.elapsedMillis, this.isActive, this.onClick, this.onSecondaryClick, this.showGlow, composer, updatedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
