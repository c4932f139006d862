/*
 * Wraps two existing content lambdas in ComposableLambda instances once, at class load, each under
 * its own fixed key, so every caller reuses the same two objects.
 */
package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableCache {
    public static final ComposableLambda primaryContent;
    public static final ComposableLambda secondaryContent;

    static {
        primaryContent = ComposableLambdaKt.composableLambdaInstance(278178131, false, StatusAnimatedContentLambda.content);
        secondaryContent = ComposableLambdaKt.composableLambdaInstance(203193899, false, ComposableLambdas.labelContent);
    }
}
