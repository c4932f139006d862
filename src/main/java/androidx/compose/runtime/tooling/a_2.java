package androidx.compose.runtime.tooling;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Capture-free lambdas of the app that R8 merged into one class; kind picks the body.
 */
public final class a_2 implements Function0<Unit> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 7:
                // "Test Crash" of the developer tools: an uncaught crash, the fatal twin of
                // CrashReportAction's non-fatal test report.
                throw new RuntimeException("Test Crash");
            default:
                return Unit.INSTANCE;
        }
    }
}
