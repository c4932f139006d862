/*
 * Re-enters one of three settings screens when Compose restarts their composition scope, passing
 * on the stored Function0 and the recorded flags. kind picks the screen.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda of the sub-screens; target holds the screen's Function0.
 */
public final class EffectComposable implements Function2 {
    /**
     * 0 selects the animation settings screen, 1 the config screen, and any other value the event
     * settings screen.
     */
    public final int kind;
    public final Object target;
    /**
     * Changed flags from the original call. OR-ing in 1 before updateChangedFlags sets the lowest
     * bit, which Compose uses to force the restarted call to run rather than skip.
     */
    public final int flags;

    public EffectComposable(Object target, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.flags = flags;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        // target is cast to Function0, so a target of another type throws ClassCastException.
        switch (this.kind) {
            case 0:
                Function0 animationAction = (Function0) this.target;
                ((Number) object2).intValue();
                AnimationSettingsScreenKt.AnimationSettingsScreen(animationAction, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Function0 configAction = (Function0) this.target;
                ((Number) object2).intValue();
                ConfigScreenKt.ConfigScreen(configAction, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Covers kind 2 and every other value not matched above.
            default:
                Function0 eventAction = (Function0) this.target;
                ((Number) object2).intValue();
                EventSettingsScreens.IslandEventSettingsScreen(eventAction, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
