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
public final class AnimSliderComposable implements Function2 {
    public final String label;
    public final float value;
    public final ClosedFloatingPointRange range;
    public final boolean showValues;
    public final Function1 formatValue;
    public final Function1 onChange;
    public final AccentCallbacks accent;
    public final Backdrop backdrop;
    public final int flags;

    public AnimSliderComposable(String label, float value, ClosedFloatingPointRange range, boolean showValues, Function1 formatValue, Function1 onChange, AccentCallbacks accent, Backdrop backdrop, int flags) {
        this.label = label;
        this.value = value;
        this.range = range;
        this.showValues = showValues;
        this.formatValue = formatValue;
        this.onChange = onChange;
        this.accent = accent;
        this.backdrop = backdrop;
        this.flags = flags;
    }

    /**
     * object must be the running Composer; object2, the caller's changed flags, is unboxed and
     * then ignored in favour of the captured flags.
     */
    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // Bit 1 forces recomposition of the slider on restart instead of letting it skip.
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // Arguments follow the captured order; formatValue and onChange are both Function1, so
        // swapping them would still compile but would pass each in the other's place.
        AnimationSettingsScreenKt.AnimSlider(this.label, this.value, this.range, this.showValues, this.formatValue, this.onChange, this.accent, this.backdrop, (androidx.compose.runtime.Composer) object, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
