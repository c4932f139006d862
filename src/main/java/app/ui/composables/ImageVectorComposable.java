/*
 * Replays one of two icon widgets from the config screen. Kind 0 replays ConfigActionButton with a
 * text label, and kind 1 replays ProfileActionChip with a Modifier. Each constructor fixes the
 * kind and decides what type is stored in label, and invoke casts that field back according to the
 * kind.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class ImageVectorComposable implements Function2 {
    public final int kind;
    public final ImageVector icon;
    public final String contentDescription;
    /**
     * Holds a String for kind 0 and a Modifier for kind 1; because both share this Object slot,
     * invoke casts it by kind.
     */
    public final Object label;
    /**
     * Carried as a long and passed on unchanged to either target.
     */
    public final long tint;
    public final Function0 onClick;
    public final int flags;

    /**
     * Selects kind 0. Here label comes before tint, whereas in the other constructor the Modifier
     * comes after tint.
     */
    public ImageVectorComposable(ImageVector icon, String contentDescription, String label, long tint, Function0 onClick, int flags) {
        this.kind = 0;
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.label = label;
        this.tint = tint;
        this.onClick = onClick;
        this.flags = flags;
    }

    /**
     * Selects kind 1 and stores the Modifier in label.
     */
    public ImageVectorComposable(ImageVector icon, String contentDescription, long tint, Modifier modifier, Function0 onClick, int flags) {
        this.kind = 1;
        this.icon = icon;
        this.contentDescription = contentDescription;
        this.tint = tint;
        this.label = modifier;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0:
                String label = (String) this.label;
                ((Number) object2).intValue();
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ConfigScreenKt.ConfigActionButton(this.icon, this.contentDescription, label, this.tint, this.onClick, (androidx.compose.runtime.Composer) object, changedFlags);
                return Unit.INSTANCE;
            // Only 0 and 1 are ever assigned to kind, so this branch is the kind-1 path.
            default:
                Modifier modifier = (Modifier) this.label;
                ((Number) object2).intValue();
                int changedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // ProfileActionChip takes the Modifier after tint, matching the second
                // constructor's parameter order.
                ConfigScreenKt.ProfileActionChip(this.icon, this.contentDescription, this.tint, modifier, this.onClick, (androidx.compose.runtime.Composer) object, changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
