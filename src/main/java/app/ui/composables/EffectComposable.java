package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import u3.ActionHolder;

/**
 * Restart lambda whose target field holds either a Function0 or a Function2 depending on
 * kind.
 */
public final class EffectComposable implements Function2 {
    public final int kind;
    public final ActionHolder target;
    public final int flags;

    public EffectComposable(ActionHolder target, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.flags = flags;
    }

    @Override // i4.ComposeFunction2
    public final Object invoke(Object object, Object object2) {
        // Kinds 0 to 2 cast target to Function0, so a target of another type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                Function0 animationAction = (Function0) this.target;
                ((Number) object2).intValue();
                AnimationSettingsScreenKt.animationSettingsScreen(animationAction, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 1:
                Function0 configAction = (Function0) this.target;
                ((Number) object2).intValue();
                ConfigScreenKt.ConfigScreen(configAction, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                Function0 eventAction = (Function0) this.target;
                ((Number) object2).intValue();
                EventSettingsScreens.IslandEventSettingsScreen(eventAction, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            // Here target must be a Function2. The raw flags and the incoming changed value
            // are passed without forcing bit 1, unlike the other branches.
            default:
                Function2 function2 = (Function2) this.target;
                return EffectsKt.a(function2, flags, (Composer) object, ((Number) object2).intValue());
        }
    }
}
