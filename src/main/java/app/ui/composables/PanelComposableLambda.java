package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda that re-invokes RecorderContent with its captured arguments on recomposition.
 */
public final class PanelComposableLambda implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final long value;
    public final boolean flag;
    public final kotlin.jvm.functions.Function0 leadingContent;
    public final kotlin.jvm.functions.Function0 trailingContent;
    public final boolean checked;
    public final int changedFlags;

    public PanelComposableLambda(boolean enabled, long value, boolean flag, kotlin.jvm.functions.Function0 leadingContent, kotlin.jvm.functions.Function0 trailingContent, boolean checked, int someInt) {
        this.enabled = enabled;
        this.value = value;
        this.flag = flag;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.checked = checked;
        this.changedFlags = someInt;
    }

    @Override
    public final Object invoke(Object objComposer, Object objInt) {
        Composer composer = (Composer) objComposer;
        ((Integer) objInt).intValue();
        // Bit 1 forces the restarted call to run instead of skipping.
        int int1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        RecorderComposablesKt.RecorderContent(this.enabled, this.value, this.flag, this.leadingContent, this.trailingContent, this.checked, composer, int1);
        return kotlin.Unit.INSTANCE;
    }
}
