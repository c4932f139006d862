/*
 * Creates two ComposableLambda instances once, at class load. Each binds a fixed key to its
 * content: one to the settings-icon content, the other to the shortcuts drag handle.
 */
package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShortcutsScreenLambdas {
    /**
     * The content comes from a getter that is evaluated during static initialization.
     */
    public static final ComposableLambda adaptiveSettingsIcon = ComposableLambdaKt.composableLambdaInstance(
            -1833812570,
            false,
            SettingsIconContentKt.getSettingsIconContent()
    );

    public static final ComposableLambda shortcutsDragHandle = ComposableLambdaKt.composableLambdaInstance(
            -756677671,
            false,
            ComposableLambdas.shortcutsDragHandle
    );
}
