/*
 * Holds six composable lambda singletons: five tab icons and the main content. Each is created
 * once when the class initializes and wraps the INSTANCE of its body class under a fixed key.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ContentLambdas {
    public static final ComposableLambda homeTabIconLambda;

    public static final ComposableLambda starTabIconLambda;

    public static final ComposableLambda editTabIconLambda;

    public static final ComposableLambda settingsTabIconLambda;

    public static final ComposableLambda publicTabIconLambda;

    public static final ComposableLambda mainContentLambda;

    static {
        // The third argument is the body invoked on composition; false is passed as the tracking
        // flag for every one of these lambdas.
        homeTabIconLambda = ComposableLambdaKt.composableLambdaInstance(1403586654, false, HomeTabIcon.INSTANCE);
        starTabIconLambda = ComposableLambdaKt.composableLambdaInstance(-946985081, false, StarTabIcon.INSTANCE);
        editTabIconLambda = ComposableLambdaKt.composableLambdaInstance(-375755738, false, EditTabIcon.INSTANCE);
        settingsTabIconLambda = ComposableLambdaKt.composableLambdaInstance(195473605, false, SettingsTabIcon.INSTANCE);
        publicTabIconLambda = ComposableLambdaKt.composableLambdaInstance(766702948, false, PublicTabIcon.INSTANCE);
        // This key is the same one MainActivityLambda passes to traceEventStart, so trace events
        // line up with this lambda.
        mainContentLambda = ComposableLambdaKt.composableLambdaInstance(1081614730, false, MainActivityLambda.INSTANCE);
    }
}
