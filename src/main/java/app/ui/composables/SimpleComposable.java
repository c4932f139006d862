/*
 * Replays AppearanceScreen, which takes nothing besides the composer and flags, when its
 * composition scope restarts.
 */
package app.ui.composables;

import kotlin.jvm.functions.Function2;

public final class SimpleComposable implements Function2 {
    public final int flags;

    public SimpleComposable(int flags) {
        this.flags = flags;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // The lowest bit is forced before updateChangedFlags so the restarted call is not skipped.
        app.ui.composables.AppearanceScreenKt.AppearanceScreen((androidx.compose.runtime.Composer) object, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
