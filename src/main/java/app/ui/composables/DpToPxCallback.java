/*
 * Converts a fixed dp value to whole pixels with the given Density and reports the result to
 * onPxChanged each time it is invoked.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;

public final class DpToPxCallback implements Function0 {
    public final Density density;
    public final Function1 onPxChanged;
    public final float valueDp;

    public DpToPxCallback(Density density, Function1 onPxChanged, float valueDp) {
        this.density = density;
        this.onPxChanged = onPxChanged;
        this.valueDp = valueDp;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int px;
        // roundToPx rounds the scaled value, so 10 dp at density 2.75 gives 27.5 and is reported
        // as 28.
        px = this.density.roundToPx_0680j_4(Dp.constructor_impl(this.valueDp));
        this.onPxChanged.invoke(Integer.valueOf(px));
        return Unit.INSTANCE;
    }
}
