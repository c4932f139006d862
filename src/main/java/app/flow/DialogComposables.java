package app.flow;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DialogComposables {

    /**
     * The key and the false tracking flag must stay fixed so composition matches this lambda
     * between recompositions.
     */
    public static final ComposableLambda dialogContentLambda =
            ComposableLambdaKt.composableLambdaInstance(127448943, false, DialogContentBlocks.content);
}
