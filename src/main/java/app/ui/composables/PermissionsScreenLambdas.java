package app.ui.composables;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Shared composable lambdas, created once so the same instances are reused on every recomposition.
 * The numeric keys identify each lambda's group to the runtime.
 */
public abstract class PermissionsScreenLambdas {
    /**
     * The false argument marks these lambdas as untracked, which suits static instances whose
     * content never changes.
     */
    public static final ComposableLambda grantAccessibilityLabel = ComposableLambdaKt.composableLambdaInstance(1578083372, false, GrantAccessibilityLabelKt.getGrantAccessibilityLabel());
    public static final ComposableLambda grantPermissionButtonText = ComposableLambdaKt.composableLambdaInstance(-842470429, false, GrantPermissionButtonText.INSTANCE);
    /**
     * Each key must stay unique among these lambdas.
     */
    public static final ComposableLambda defaultContent = ComposableLambdaKt.composableLambdaInstance(-1451925018, false, ComposableLambdas.defaultContent);
}
