package androidx.compose.runtime;

import kotlin.Unit;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;

import scaffold.AppScaffold;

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
            case 0:
                return CompositionLocalKt.a((ProvidedValue) this.receiver, (kotlin.jvm.functions.Function2) this.target, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return CompositionLocalKt.c((ProvidedValue[]) this.receiver, (kotlin.jvm.functions.Function2) this.target, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return CompositionLocalKt.b((CompositionLocalContext) this.receiver, (kotlin.jvm.functions.Function2) this.target, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return ComposableLambdaImpl.o((ComposableLambdaImpl) this.receiver, this.target, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return ComposableLambdaNImpl.a((Object[]) this.receiver, this.changed, (ComposableLambdaNImpl) this.target, (Composer) obj, ((Integer) obj2).intValue());
            default:
                String str = (String) this.receiver;
                kotlin.jvm.functions.Function2 composeFunction2 = (kotlin.jvm.functions.Function2) this.target;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 1 is ORed in before the flags are updated for the scaffold call.
                AppScaffold.Scaffold(str, composeFunction2, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor always uses kind 4 and takes the array receiver first.
     */
    public g(Object[] objArr, int i, ComposableLambdaNImpl composableLambdaNImpl) {
        this.kind = 4;
        this.receiver = objArr;
        this.changed = i;
        this.target = composableLambdaNImpl;
    }
}
