package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda that re-invokes ColorSwatch with the captured arguments when its scope
 * recomposes.
 */
public final class RecomposeLambda implements kotlin.jvm.functions.Function2 {
    public final long colorValue;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 content;
    public final int changedFlags;

    public RecomposeLambda(long colorValue, kotlin.jvm.functions.Function0 content, boolean enabled, int someInt) {
        this.colorValue = colorValue;
        this.enabled = enabled;
        this.content = content;
        this.changedFlags = someInt;
    }

    @Override
    public final Object invoke(Object objComposer, Object objInt) {
        Composer composer = (Composer) objComposer;
        ((Integer) objInt).intValue();
        // Bit 1 marks the call as forced so the recomposed swatch does not skip.
        int int1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ColorPickerKt.ColorSwatch(this.colorValue, this.content, this.enabled, composer, int1);
        return kotlin.Unit.INSTANCE;
    }
}
