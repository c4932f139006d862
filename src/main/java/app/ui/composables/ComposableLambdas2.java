package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Fixed Compose lambda singletons. Each integer is a group key that must stay stable, and false
 * marks them as not tracked for recomposition.
 */
public abstract class ComposableLambdas2 {

    // First lambda
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(
            1887976019,  
            false,
            ComposableLambdas.incorrectKeyText
    );

    // Second lambda
    public static final ComposableLambda placeholderLambda = ComposableLambdaKt.composableLambdaInstance(
            846959493,  
            false,  
            ComposableLambdas.secretKeyHint
    );
    // Third lambda
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(
            838476092, 
            false,
            ComposableLambdas.unlockButtonLabel
    );

    public static final ComposableLambda fourthLambda = ComposableLambdaKt.composableLambdaInstance(
            -221693837,
            false,
            RevokeButtonContentKt.getRevokeButtonContent()
    );

    public static final ComposableLambda fifthLambda = ComposableLambdaKt.composableLambdaInstance(
            1133648855,
            false,
            ComposableLambdas.resetConfirmText
    );

    public static final ComposableLambda sixthLambda = ComposableLambdaKt.composableLambdaInstance(
            242676878,
            false,
            ComposableLambdas.testErrorButtonLabel
    );

    public static final ComposableLambda seventhLambda = ComposableLambdaKt.composableLambdaInstance(
            2008492394,
            false,
            ButtonTextLambda.INSTANCE
    );
}
