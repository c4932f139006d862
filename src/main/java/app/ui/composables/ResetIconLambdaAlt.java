package app.ui.composables;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

/**
 * Second singleton with the same reset icon body; it differs from ResetIconLambda only in its
 * trace key and source location.
 */
public final class ResetIconLambdaAlt implements kotlin.jvm.functions.Function2 {
    public static final ResetIconLambdaAlt INSTANCE = new ResetIconLambdaAlt();

    @Override
    public final Object invoke(Object objComposer, Object objInt) {
        Composer composer = (Composer) objComposer;
        int i = ((Number) objInt).intValue();
        // Skips only when the flags report no changes and the composer permits skipping.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-354866042, i, -1, "com.example.liquidisland.ui.composables.ComposableSingletons$SettingsScreenKt.lambda-2.<anonymous> (SettingsScreen.kt:250)");
            }
            ImageVector vector1 = RefreshKt.getRefresh(Icons.INSTANCE.getDefault());
            long colorPrimary = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
            // Draws the refresh icon at 16dp using the primary color, described as "Reset".
            IconKt.Icon_ww6aTOc(vector1, "Reset", SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16)), colorPrimary, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
