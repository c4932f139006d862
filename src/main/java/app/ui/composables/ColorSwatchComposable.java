package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda that re-invokes ColorSwatch with the captured arguments when its scope
 * recomposes.
 */
public final class ColorSwatchComposable implements kotlin.jvm.functions.Function2 {
    public final long color;
    public final boolean selected;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changedFlags;

    public ColorSwatchComposable(long color, kotlin.jvm.functions.Function0 onClick, boolean selected, int changedFlags) {
        this.color = color;
        this.selected = selected;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The scope hands over the Composer that is running this recomposition, and the swatch
        // must be drawn into that one.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 1 marks the call as forced so the recomposed swatch does not skip.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Arguments go in ColorSwatch's order: color, onClick, selected. The flags come from
        // construction with bit 1 added.
        ColorPickerKt.ColorSwatch(this.color, this.onClick, this.selected, composer, updatedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
