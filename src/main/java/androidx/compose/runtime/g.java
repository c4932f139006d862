package androidx.compose.runtime;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;

import kotlin.Unit;

import app.theme.AppScaffoldKt;

/**
 * Composable lambda bound per kind; changed holds the caller's change flags and is passed on to
 * the target.
 */
public final class g implements kotlin.jvm.functions.Function2 {
    public final int changed;
    public final int kind;
    public final Object receiver;
    public final Object target;

    /**
     * Argument order is changed, kind, receiver, target.
     */
    public g(int i, int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.receiver = obj;
        this.target = obj2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            default:
                String str = (String) this.receiver;
                kotlin.jvm.functions.Function2 composeFunction2 = (kotlin.jvm.functions.Function2) this.target;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 1 is ORed in before the flags are updated for the scaffold call.
                AppScaffoldKt.AppScaffold(str, composeFunction2, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
