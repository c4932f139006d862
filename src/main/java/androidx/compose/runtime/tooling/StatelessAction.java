package androidx.compose.runtime.tooling;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

/**
 * Callback with no captured state: kind 4 does nothing (the NavHost's callbacks), kind 7 throws a
 * test crash, and kind 21 draws a random request code at or above 0x10000.
 */
public final class StatelessAction implements Function0 {
    public final int kind;

    public StatelessAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 7:
                throw new RuntimeException("Test Crash");
            case 21:
                // nextInt(2147418112) gives 0 to 2147418111, so the result runs from 65536 up to
                // 2147483647, Integer.MAX_VALUE.
                return Integer.valueOf(Random.Default.nextInt(2147418112) + 65536);
            default:
                return Unit.INSTANCE;
        }
    }
}
