package androidx.compose.runtime;

import core.Unit;

import functions.ValueCallback;

/**
 * Two-argument updater; the second argument must be Unit, and kind 0 selects the first updater
 * while any other kind selects the second.
 */
public final class o implements functions.ComposeFunction2 {
    public final int kind;
    public final ValueCallback target;

    public o(ValueCallback valueCallback, int i) {
        this.kind = i;
        this.target = valueCallback;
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
