package app.ui.composables;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.prefs.AccentCallbacks;
import com.kyant.backdrop.Backdrop;
import kotlin.ranges.ClosedFloatingPointRange;

/**
 * Restart lambda that replays animSlider with every argument captured at the time the scope was
 * recorded.
 */
public final class ChipComposable implements Function2 {
    public final String title;
    public final float alpha;
    public final ClosedFloatingPointRange brush;
    public final boolean enabled;
    public final Function1 leadingIcon;
    public final Function1 trailingIcon;
    public final AccentCallbacks shape;
    public final Backdrop backdrop;
    public final int flags;

    public ChipComposable(String title, float alpha, ClosedFloatingPointRange brush, boolean enabled, Function1 leadingIcon, Function1 trailingIcon, AccentCallbacks shape, Backdrop backdrop, int flags) {
        this.title = title;
        this.alpha = alpha;
        this.brush = brush;
        this.enabled = enabled;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.shape = shape;
        this.backdrop = backdrop;
        this.flags = flags;
    }

    @Override // i4.ComposeFunction2
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // Bit 1 forces recomposition of the slider on restart instead of letting it skip.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        AnimationSettingsScreenKt.AnimSlider(this.title, this.alpha, this.brush, this.enabled, this.leadingIcon, this.trailingIcon, this.shape, this.backdrop, (androidx.compose.runtime.Composer) object, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
