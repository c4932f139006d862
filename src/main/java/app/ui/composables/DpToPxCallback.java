package app.ui.composables;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

import functions.ValueCallback;
import functions.VoidAction;

import core.Unit;

/**
 * Deferred action that converts a stored dp value to whole pixels using the density captured when
 * it was created.
 */
public final class DpToPxCallback implements VoidAction {
    public final Density $density;
    public final ValueCallback $onPxChanged;
    public final float $valueDp;

    public DpToPxCallback(Density density, ValueCallback valueCallback, float f) {
        this.$density = density;
        this.$onPxChanged = valueCallback;
        this.$valueDp = f;
    }

    @Override // functions.VoidAction
    public final Object invoke() {
        int iRoundToPx;
        // roundToPx rounds the scaled value, so 10.5dp at density 2.0 gives 21 px and 10.3dp gives
        // 21 px as well.
        iRoundToPx = this.$density.roundToPx_0680j_4(Dp.constructor_impl(this.$valueDp));
        this.$onPxChanged.invoke(Integer.valueOf(iRoundToPx));
        return Unit.INSTANCE;
    }
}
