/*
 * Re-calls waterWaveGlow with the color, active flag, glow alpha, modifier and flags captured from
 * the last call, using the composer it is given, the shape used as a recompose scope's restart
 * block.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WaterWaveGlowComposable implements Function2 {
    public final long color;
    public final boolean isActive;
    public final Modifier modifier;
    public final float glowAlpha;
    public final int changed;

    public WaterWaveGlowComposable(long color, boolean isActive, float glowAlpha, Modifier modifier, int changed) {
        this.color = color;
        this.isActive = isActive;
        this.glowAlpha = glowAlpha;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The incoming flags are ignored; the stored flags get their lowest bit set and pass
        // through updateChangedFlags before the call.
        MusicPlayerKt.waterWaveGlow(this.color, this.isActive, this.glowAlpha, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
