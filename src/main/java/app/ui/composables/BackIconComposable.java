/*
 * Draws a back-arrow icon as a composable lambda. The icon's content description comes from the
 * string resource action_back, and its tint is the current theme's onBackground color.
 */
package app.ui.composables;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.example.liquidisland.R;

public final class BackIconComposable implements kotlin.jvm.functions.Function2 {
    /**
     * The lambda keeps no state, so this one shared instance serves every place that uses it.
     */
    public static final BackIconComposable INSTANCE = new BackIconComposable();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // When the low two bits of the changed flags equal 2 and the composer reports that it may
        // skip, the icon call is not run again and the group is skipped as a whole.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The trace start and end calls are guarded by the same check, so they stay paired in
            // any recomposition that traces.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2065948051, intValue, -1, "com.example.liquidisland.ui.composables.ComposableSingletons$IslandEventSettingsScreenKt.lambda-1.<anonymous> (IslandEventSettingsScreen.kt:218)");
            }
            // The string and the color are resolved through the composer during composition, so a
            // language or theme change shows up on the next recomposition.
            IconKt.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.INSTANCE.getDefault()), StringResources_androidKt.stringResource(R.string.action_back, composer, 0), null, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnBackground_0d7_KjU(), composer, 0, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
