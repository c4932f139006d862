/*
 * Wraps the footer content lambda once, at class load, in a single shared ComposableLambda with a
 * fixed key.
 */
package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableHolder {
    public static final ComposableLambda content;

    static {
        content = ComposableLambdaKt.composableLambdaInstance(-1788402521, false, ComposableLambdas.footerContent);
    }
}
