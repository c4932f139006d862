/*
 * Draws the small reset icon: a 16 dp Refresh icon from the default icon set, with the content
 * description Reset, tinted with the theme's primary color. It holds no state, so one shared
 * INSTANCE serves every use.
 */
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

public final class ResetIconLambda implements kotlin.jvm.functions.Function2 {
    public static final ResetIconLambda INSTANCE = new ResetIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and the composer
        // reports skipping. Any other combination draws the icon again.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Trace start and end are both guarded by isTraceInProgress, so each start gets a
            // matching end.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(638991, changed, -1, "com.example.liquidisland.ui.composables.ComposableSingletons$SettingsScreenKt.lambda-1.<anonymous> (SettingsScreen.kt:220)");
            }
            ImageVector icon = RefreshKt.getRefresh(Icons.INSTANCE.getDefault());
            long colorPrimary = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getPrimary_0d7_KjU();
            IconKt.Icon_ww6aTOc(icon, "Reset", SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16)), colorPrimary, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
