/*
 * Replays islandIconWithText with the index, content and both flag words captured from the
 * original call.
 */
package app.ui.composables;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FlaggedComposable implements Function2 {
    public final int index;
    public final int otherFlags;
    public final Function0 content;
    public final int flags;

    public FlaggedComposable(int index, int otherFlags, Function0 content, int flags) {
        this.index = index;
        this.otherFlags = otherFlags;
        this.content = content;
        this.flags = flags;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // Only flags gets the forced bit and goes through updateChangedFlags. otherFlags is passed
        // through unchanged in the fourth position, ahead of the changed flags.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        IslandComponents.islandIconWithText(this.index, this.content, (androidx.compose.runtime.Composer) object, this.otherFlags, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
