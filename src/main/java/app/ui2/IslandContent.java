package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import core.functional.Unit;

import functions.ComposeFunction2;
import functions.VoidAction;

import navigation.NavController;

/**
 * Restart body that renders again with the arguments captured at creation.
 */
public final class IslandContent implements ComposeFunction2 {
    public final NavController $navController;
    public final VoidAction $onCollapse;
    public final VoidAction $onExpand;
    public final VoidAction $onShow;
    public final VoidAction $onHide;
    public final VoidAction $onDismiss;
    public final VoidAction $onClick;
    public final VoidAction $onLongPress;
    public final VoidAction $presets;
    public final int $changed;
    public final int $changed1;

    /**
     * Arguments are kept in render's parameter order.
     */
    public IslandContent(final NavController navController, final VoidAction onCollapse, final VoidAction onExpand, final VoidAction onShow, final VoidAction onHide, final VoidAction onDismiss, final VoidAction onClick, final VoidAction onLongPress, final VoidAction presets, final int changed, final int changed1) {
        this.$navController = navController;
        this.$onCollapse = onCollapse;
        this.$onExpand = onExpand;
        this.$onShow = onShow;
        this.$onHide = onHide;
        this.$onDismiss = onDismiss;
        this.$onClick = onClick;
        this.$onLongPress = onLongPress;
        this.$presets = presets;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object content, Object changed) {
        Composer $composer = (Composer) content;
        // Bit 1 is ORed into the captured flags before normalizing; the changed argument passed to
        // invoke is ignored, and the second flag word passes through unchanged.
        NavHostContent.render(this.$navController, this.$onCollapse, this.$onExpand, this.$onShow, this.$onHide, this.$onDismiss, this.$onClick, this.$onLongPress, this.$presets, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$changed1);
        return Unit.UNIT;
    }
}
