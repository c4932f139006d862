/*
 * Exposes one composable lambda, taken from the navigation-compose library's ComposableSingletons
 * object, cast to ComposableLambda and created once at class load.
 */
package app.flow;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.compose.ComposableSingletons$ComposeNavigatorKt;

public abstract class DialogComposables {

    public static final ComposableLambda dialogContentLambda =
            (ComposableLambda) (Object) ComposableSingletons$ComposeNavigatorKt.INSTANCE.getLambda$127448943$navigation_compose_release();
}
