/*
 * Replays one of three rows, each taking a label-like value, an enabled flag, a click callback and
 * one more object. Kind 0 replays ThemeOption with a String and a Modifier. Kind 1 replays
 * EventChip with an IslandEvent and a Modifier. Any other kind replays GestureRow with a String
 * and a GestureAction. content and modifier are stored as Object and cast in invoke, so the stored
 * types must match the kind.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ForwardingComposable implements Function2 {
    /**
     * Supplied by the caller in the first constructor; the second constructor fixes it at 2, which
     * lands in the default branch.
     */
    public final int kind;
    public final Object content;
    public final boolean enabled;
    public final Function0 onClick;
    /**
     * Holds a Modifier for kinds 0 and 1 but a GestureAction for the GestureRow case, which is why
     * it is typed Object.
     */
    public final Object modifier;
    public final int flags;

    /**
     * Passing kind 0 with non-String content, or kind 1 with non-IslandEvent content, is not
     * caught here; it only fails with ClassCastException when invoke runs.
     */
    public ForwardingComposable(Object content, boolean enabled, Function0 onClick, Modifier modifier, int flags, int kind) {
        this.kind = kind;
        this.content = content;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Constructor for the GestureRow case; the GestureAction is stored in the modifier field.
     */
    public ForwardingComposable(String string, GestureAction gestureAction, boolean enabled, Function0 onClick, int flags) {
        this.kind = 2;
        this.content = string;
        this.modifier = gestureAction;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0:
                String string = (String) this.content;
                Modifier modifier = (Modifier) this.modifier;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) object;
                ((Number) object2).intValue();
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                AppearanceScreenKt.ThemeOption(string, this.enabled, this.onClick, modifier, composer, changedFlags);
                return Unit.INSTANCE;
            case 1:
                IslandEvent islandEvent = (IslandEvent) this.content;
                Modifier modifier2 = (Modifier) this.modifier;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) object;
                ((Number) object2).intValue();
                int changedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EventSettingsScreens.EventChip(islandEvent, this.enabled, this.onClick, modifier2, composer2, changedFlags2);
                return Unit.INSTANCE;
            default:
                String string2 = (String) this.content;
                // Here the modifier field holds the GestureAction put there by the second
                // constructor.
                GestureAction gestureAction = (GestureAction) this.modifier;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) object;
                ((Number) object2).intValue();
                int changedFlags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // GestureRow takes no Modifier, and its argument order puts the action before
                // enabled.
                ShortcutsScreenKt.GestureRow(string2, gestureAction, this.enabled, this.onClick, composer3, changedFlags3);
                return Unit.INSTANCE;
        }
    }
}
