/*
 * Replays SettingsScreen with the navigation controller and the three navigation callbacks
 * captured from the original call.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.navigation.NavController;

/**
 * Restart lambda for SettingsScreen; defaults are the default-argument mask and pass through
 * unchanged.
 */
public final class ParameterizedComposable implements Function2 {
    public final NavController navController;
    public final Function0 onEventSettingsClick;
    public final Function0 onAnimationNavClick;
    public final Function0 onConfigNavClick;
    /**
     * Gets the forced lowest bit and goes through updateChangedFlags before the call, unlike
     * defaults.
     */
    public final int flags;
    public final int defaults;

    public ParameterizedComposable(NavController navController, Function0 onEventSettingsClick, Function0 onAnimationNavClick, Function0 onConfigNavClick, int flags, int defaults) {
        this.navController = navController;
        this.onEventSettingsClick = onEventSettingsClick;
        this.onAnimationNavClick = onAnimationNavClick;
        this.onConfigNavClick = onConfigNavClick;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override // Function2.invoke
    public final Object invoke(Object object, Object object2) {
        ((Number) object2).intValue();
        // The argument order follows SettingsScreen: the four captured values, then the composer,
        // the changed flags, and the defaults mask last.
        SettingsScreenKt.SettingsScreen(this.navController, this.onEventSettingsClick, this.onAnimationNavClick, this.onConfigNavClick, (androidx.compose.runtime.Composer) object, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
