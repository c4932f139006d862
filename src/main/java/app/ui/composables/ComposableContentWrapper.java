package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.prefs.AccentCallbacks;

/**
 * Recomposition entry that redraws the slider with the arguments it captured.
 */
public final class ComposableContentWrapper implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 $onFirstRun;
    public final kotlin.jvm.functions.Function1 $onEvent;
    public final o4.a_2 $onDismiss;
    public final float $onToggleExpanded;
    public final y1.a_2 $colors;
    public final Modifier $settings;
    public final AccentCallbacks $settingsCallbacks;
    public final int $$changed;

    public ComposableContentWrapper(kotlin.jvm.functions.Function0 onFirstRun, kotlin.jvm.functions.Function1 onEvent, o4.a_2 onDismiss, float onToggleExpanded, y1.a_2 colors, Modifier settings, AccentCallbacks settingsCallbacks, int changed) {
        this.$onFirstRun = onFirstRun;
        this.$onEvent = onEvent;
        this.$onDismiss = onDismiss;
        this.$onToggleExpanded = onToggleExpanded;
        this.$colors = colors;
        this.$settings = settings;
        this.$settingsCallbacks = settingsCallbacks;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Number) p2).intValue();
        kotlin.jvm.functions.Function0 onFirstRun = this.$onFirstRun;
        kotlin.jvm.functions.Function1 onEvent = this.$onEvent;
        Modifier modifier = this.$settings;
        AccentCallbacks accentCallbacks = this.$settingsCallbacks;
        // Adding bit 1 forces the restarted call to treat its parameters as changed instead of
        // skipping the redraw.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LiquidSlider.Slider(onFirstRun, onEvent, this.$onDismiss, this.$onToggleExpanded, this.$colors, modifier, accentCallbacks, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
