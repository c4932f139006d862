/*
 * Holds seven static composable lambda instances, each wrapping a body taken from elsewhere under
 * a fixed integer key with tracking turned off. Being static, they are built once when the class
 * loads and shared by every caller, so each keeps the same identity across recompositions.
 */
package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DeveloperLambdas {

    /**
     * The first argument is the lambda's key and the second, false, turns off tracking; every
     * field below follows the same shape.
     */
    public static final ComposableLambda incorrectKeyText = ComposableLambdaKt.composableLambdaInstance(
            1887976019,  
            false,
            ComposableLambdas.incorrectKeyText
    );

    public static final ComposableLambda secretKeyHint = ComposableLambdaKt.composableLambdaInstance(
            846959493,  
            false,  
            ComposableLambdas.secretKeyHint
    );
    public static final ComposableLambda unlockButtonLabel = ComposableLambdaKt.composableLambdaInstance(
            838476092, 
            false,
            ComposableLambdas.unlockButtonLabel
    );

    /**
     * This body comes from a getter call, which runs once during class initialisation.
     */
    public static final ComposableLambda revokeButtonContent = ComposableLambdaKt.composableLambdaInstance(
            -221693837,
            false,
            RevokeButtonContentKt.getRevokeButtonContent()
    );

    public static final ComposableLambda resetConfirmText = ComposableLambdaKt.composableLambdaInstance(
            1133648855,
            false,
            ComposableLambdas.resetConfirmText
    );

    public static final ComposableLambda testErrorButtonLabel = ComposableLambdaKt.composableLambdaInstance(
            242676878,
            false,
            ComposableLambdas.testErrorButtonLabel
    );

    public static final ComposableLambda forceSendButtonLabel = ComposableLambdaKt.composableLambdaInstance(
            2008492394,
            false,
            ButtonTextLambda.INSTANCE
    );
}
