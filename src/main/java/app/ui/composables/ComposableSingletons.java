/*
 * Creates shared ComposableLambda instances once, at class load. Each one binds a fixed key to its
 * content, so composition reuses them instead of allocating a new lambda on every recomposition.
 * resetIcon and secondResetIcon wrap the same content under different keys.
 */
package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * The key gives the lambda its identity in composition, so keys must stay distinct among these
     * instances.
     */
    public static final ComposableLambda resetIcon = ComposableLambdaKt.composableLambdaInstance(
            /* key */ 638991,
            /* tracked */ false,
            ResetIconLambda.INSTANCE
    );

    /**
     * Same content as resetIcon; the separate key keeps the two uses apart as different groups.
     */
    public static final ComposableLambda secondResetIcon = ComposableLambdaKt.composableLambdaInstance(
            /* key */ -354866042,
            /* tracked */ false,
            ResetIconLambda.INSTANCE
    );

    public static final ComposableLambda settingsIcon = ComposableLambdaKt.composableLambdaInstance(
            /* key */ -1203099808,
            /* tracked */ false,
            SettingsIconLambda.settingsIcon
    );

    public static final ComposableLambda settingsDragHandle = ComposableLambdaKt.composableLambdaInstance(
            /* key */ -1606040586,
            /* tracked */ false,
            ComposableLambdas.settingsDragHandle
    );

    /**
     * Returns the settings-icon lambda, not resetIcon.
     */
    public static ComposableLambda getSettingsIcon() {
        return settingsIcon;
    }
}
