/*
 * Restart callback that calls HotspotIcon again with the modifier, size, stroke colour and stroke
 * width captured when the lambda was made.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class HotspotIconComposable implements Function2 {
    public final Modifier modifier;
    public final float sizeDp;
    public final int changedFlags;
    public final long strokeColor;
    public final float strokeWidthDp;

    public HotspotIconComposable(Modifier modifier, float sizeDp, long strokeColor, float strokeWidthDp, int changedFlags) {
        this.modifier = modifier;
        this.sizeDp = sizeDp;
        this.strokeColor = strokeColor;
        this.strokeWidthDp = strokeWidthDp;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument is not read. The stored flags, with their lowest bit set, go through
        // updateChangedFlags before being passed on with the given composer.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HotspotIconKt.HotspotIcon(this.modifier, this.sizeDp, this.strokeColor, this.strokeWidthDp, (Composer) composerArg, updatedFlags);
        return Unit.INSTANCE;
    }
}
