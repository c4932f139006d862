package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/**
 * Restart lambda that re-invokes HotspotIcon with its captured arguments when the scope
 * recomposes.
 */
public final class SliderRecomposer implements Function2 {
    public final Modifier modifier;
    public final float sizeFactor;
    public final int changedFlags;
    public final long color;
    public final float elevation;

    public SliderRecomposer(Modifier modifier, float sizeFactor, long color, float elevation, int changedFlags) {
        this.modifier = modifier;
        this.sizeFactor = sizeFactor;
        this.color = color;
        this.elevation = elevation;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Bit 0 forces the call to run rather than be skipped on restart.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        HotspotIconKt.HotspotIcon(this.modifier, this.sizeFactor, this.color, this.elevation, (Composer) obj, updatedFlags);
        return Unit.INSTANCE;
    }
}
