package androidx.compose.runtime;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Two-argument lambda that calls Updater.a for kind 0, or Updater.b for any other kind, with the
 * captured Function1, the first argument, and the second argument cast to Unit.
 */
public final class o implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Function1 target;

    public o(Function1 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Updater.a(this.target, obj, (Unit) obj2);
            default:
                return Updater.b(this.target, obj, (Unit) obj2);
        }
    }
}
