/*
 * Replays, on scope restart, one of seven composables that each take only a Modifier plus changed
 * flags, chosen by kind. Kinds 0–3 are island building blocks, 4 is the features screen and 5 the
 * recorder waveform. Kind 6, and any value from 7 up or below 0, goes to the shortcuts screen.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ModifierFlagsComposable implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final int flags;

    public ModifierFlagsComposable(Modifier modifier, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        int kind = this.kind;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
        // Computed once before the switch because every branch passes the same value.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        switch (kind) {
            case 0:
                IslandComponents.islandSpacer(this.modifier, composer, changedFlags);
                break;
            case 1:
                IslandComponents.islandBadge(this.modifier, composer, changedFlags);
                break;
            case 2:
                IslandComponents.islandLabel(this.modifier, composer, changedFlags);
                break;
            case 3:
                IslandComponents.islandDivider(this.modifier, composer, changedFlags);
                break;
            case 4:
                FeaturesScreenKt.FeaturesScreen(this.modifier, composer, changedFlags);
                break;
            case 5:
                RecorderComposables.RecorderWaveform(this.modifier, composer, changedFlags);
                break;
            // Catches kind 6 and every other unlisted value, negatives included.
            default:
                ShortcutsScreenKt.ShortcutsScreen(this.modifier, composer, changedFlags);
                break;
        }
        return Unit.INSTANCE;
    }
}
