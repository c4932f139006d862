/*
 * Compose content lambda that renders AppScaffold with the stored theme string and content lambda
 * when it is invoked with a Composer; every kind takes that same path. The flags passed on are the
 * stored changed value with bit 0 set, run through updateChangedFlags. The changed argument given
 * at call time is unboxed and then discarded.
 */
package androidx.compose.runtime;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;

import kotlin.Unit;

import app.theme.AppScaffoldKt;

/**
 * Composable lambda bound per kind; changed holds the caller's change flags and is passed on to
 * the scaffold.
 */
public final class AppScaffoldComposable implements kotlin.jvm.functions.Function2 {
    public final int changed;
    public final int kind;
    public final Object theme;
    public final Object content;

    /**
     * Argument order is changed, kind, theme, content.
     */
    public AppScaffoldComposable(int changed, int kind, Object theme, Object content) {
        this.kind = kind;
        this.theme = theme;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            default:
                String theme = (String) this.theme;
                kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) this.content;
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // For example, a stored changed of 6 becomes 7 before updateChangedFlags adjusts
                // it.
                AppScaffoldKt.AppScaffold(theme, content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
