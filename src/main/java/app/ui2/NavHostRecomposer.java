/*
 * Captures every argument of one NavHostContent.render call so that call can be replayed later.
 * Invoke passes the stored controller, callbacks and flag words back to render, together with the
 * composer it receives.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import androidx.navigation.NavHostController;

public final class NavHostRecomposer implements Function2 {
    public final NavHostController $navController;
    public final Function0 $onHomeClick;
    public final Function0 $onHomeLongClick;
    public final Function0 $onHomeInfoClick;
    public final Function0 $onHomeInfoLongClick;
    public final Function0 $onDismiss;
    public final Function0 $onClick;
    public final Function0 $onLongPress;
    public final Function0 $presets;
    /**
     * The first changed word from the captured call; invoke sets bit 0 on it before passing it
     * through updateChangedFlags.
     */
    public final int $changed;
    /**
     * Passed back unchanged as render's last argument.
     */
    public final int $changed1;

    public NavHostRecomposer(final NavHostController navController, final Function0 onHomeClick, final Function0 onHomeLongClick, final Function0 onHomeInfoClick, final Function0 onHomeInfoLongClick, final Function0 onDismiss, final Function0 onClick, final Function0 onLongPress, final Function0 presets, final int changed, final int changed1) {
        this.$navController = navController;
        this.$onHomeClick = onHomeClick;
        this.$onHomeLongClick = onHomeLongClick;
        this.$onHomeInfoClick = onHomeInfoClick;
        this.$onHomeInfoLongClick = onHomeInfoLongClick;
        this.$onDismiss = onDismiss;
        this.$onClick = onClick;
        this.$onLongPress = onLongPress;
        this.$presets = presets;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer $composer = (Composer) composerArg;
        // The changed argument given to invoke is ignored, and flags come from the captured words
        // instead; for example, a captured 113470896 becomes 113470896 | 1 = 113470897 before
        // updateChangedFlags.
        NavHostContent.render(this.$navController, this.$onHomeClick, this.$onHomeLongClick, this.$onHomeInfoClick, this.$onHomeInfoLongClick, this.$onDismiss, this.$onClick, this.$onLongPress, this.$presets, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$changed1);
        return Unit.INSTANCE;
    }
}
