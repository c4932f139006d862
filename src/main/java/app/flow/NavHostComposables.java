/*
 * Creates one composable lambda at class load, wrapping BackgroundColorFactory.content under a
 * fixed key with tracking off. Every DialogDestination that DialogNavigator creates shares it.
 */
package app.flow;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class NavHostComposables {

    public static final ComposableLambda navHostContentLambda;

    static {
        int key = -1092249270;
        boolean tracked = false;
        Object block = BackgroundColorFactory.content;
        navHostContentLambda = ComposableLambdaKt.composableLambdaInstance(key, tracked, block);
    }

}
