package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Single shared lambdas for the settings icon and shortcuts drag handle; keys must stay stable.
 */
public abstract class ComposableSingletonsTwo {
    public static final ComposableLambda adaptiveSettingsIcon = ComposableLambdaKt.composableLambdaInstance(
            -1833812570,
            false,
            SettingsIconContentKt.getSettingsIconContent()
    );

    public static final ComposableLambda lambdaB = ComposableLambdaKt.composableLambdaInstance(
            -756677671,
            false,
            ComposableLambdas.shortcutsDragHandle
    );
}
