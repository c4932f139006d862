package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.prefs.AccentCallbacks;

/**
 * Recomposition entry that redraws the slider with the arguments it captured.
 */
public final class LiquidSliderComposable implements kotlin.jvm.functions.Function2 {
    /**
     * Arguments captured from the interrupted call. invoke forwards them to Slider by position, so
     * the field order in that call must match Slider's parameters.
     */
    public final kotlin.jvm.functions.Function0 value;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final kotlin.ranges.ClosedFloatingPointRange valueRange;
    public final float precision;
    public final com.kyant.backdrop.Backdrop backdrop;
    public final Modifier modifier;
    public final AccentCallbacks hapticsHandler;
    public final int changed;

    public LiquidSliderComposable(kotlin.jvm.functions.Function0 value, kotlin.jvm.functions.Function1 onValueChange, kotlin.ranges.ClosedFloatingPointRange valueRange, float precision, com.kyant.backdrop.Backdrop backdrop, Modifier modifier, AccentCallbacks hapticsHandler, int changed) {
        this.value = value;
        this.onValueChange = onValueChange;
        this.valueRange = valueRange;
        this.precision = precision;
        this.backdrop = backdrop;
        this.modifier = modifier;
        this.hapticsHandler = hapticsHandler;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The runtime passes the Composer first; any other object here throws ClassCastException.
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Adding bit 1 forces the restarted call to treat its parameters as changed instead of
        // skipping the redraw.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // A restart reuses these captured values. New argument values arrive only when the parent
        // recomposes and calls Slider itself.
        LiquidSlider.Slider(this.value, this.onValueChange, this.valueRange, this.precision, this.backdrop, this.modifier, this.hapticsHandler, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
