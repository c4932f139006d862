/*
 * Captures no state: kind 0 returns ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a(),
 * and every other kind returns ComputedProvidableCompositionLocal.a().
 */
package androidx.compose.runtime;

public final class a_2 implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ActualAndroid_androidKt__MonotonicFrameClock_androidKt.a();
            default:
                return ComputedProvidableCompositionLocal.a();
        }
    }
}
