/*
 * Composable body for the main content: it creates a navigation controller, remembers seven
 * callbacks across recompositions, and passes them with the controller to NavHostContent.render.
 * Each callback sits in its own replace group with a fixed key, so the composer finds the same
 * remembered object on every pass. A slot still holding the composer's empty marker gets a new
 * StatelessAction stored in it. When the caller reports no change and the composer is skipping,
 * the whole body is skipped. Trace start and end calls bracket the body only while a trace is
 * running.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.navigation.NavHostController;
import androidx.navigation.Navigator;
import androidx.navigation.compose.NavHostControllerKt;

import kotlin.Unit;

public final class MainActivityLambda implements Function2 {
    public static final MainActivityLambda INSTANCE = new MainActivityLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The body is skipped only when the low two bits of changed equal 2 and the composer also
        // allows skipping; for example, changed = 6 gives 6 & 3 = 2, while changed = 1 gives 1 and
        // the body always runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1081614730, changed, -1, "com.example.liquidisland.ComposableSingletons$MainActivityKt.lambda-6.<anonymous> (MainActivity.kt:380)");
            }
            // rememberNavController is given no extra navigators, and the composition keeps the
            // same controller across recompositions.
            NavHostController navController = NavHostControllerKt.rememberNavController(new Navigator[0], composer, 0);
            // The group key fixes this slot's identity; reordering, removing or reusing these keys
            // would shift which remembered value each callback reads.
            composer.startReplaceGroup(-1202769813);
            Object rememberedHomeClick = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            Object homeClickValue = rememberedHomeClick;
            // The slot holds the empty marker only on first composition; later passes reuse the
            // stored action, so the callback object passed to render stays the same.
            if (rememberedHomeClick == companion.getEmpty()) {
                androidx.compose.runtime.tooling.StatelessAction newHomeClick = new androidx.compose.runtime.tooling.StatelessAction(4);
                composer.updateRememberedValue(newHomeClick);
                homeClickValue = newHomeClick;
            }
            Function0 onHomeClick = (Function0) homeClickValue;
            // Each later slot closes the previous group and follows the same pattern under its own key.
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1202768853);
            Object rememberedHomeLongClick = composer.rememberedValue();
            Object homeLongClickValue = rememberedHomeLongClick;
            if (rememberedHomeLongClick == companion.getEmpty()) {
                androidx.compose.runtime.tooling.StatelessAction newHomeLongClick = new androidx.compose.runtime.tooling.StatelessAction(4);
                composer.updateRememberedValue(newHomeLongClick);
                homeLongClickValue = newHomeLongClick;
            }
            Function0 onHomeLongClick = (Function0) homeLongClickValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1202767253);
            Object rememberedHomeInfoClick = composer.rememberedValue();
            Object homeInfoClickValue = rememberedHomeInfoClick;
            if (rememberedHomeInfoClick == companion.getEmpty()) {
                androidx.compose.runtime.tooling.StatelessAction newHomeInfoClick = new androidx.compose.runtime.tooling.StatelessAction(4);
                composer.updateRememberedValue(newHomeInfoClick);
                homeInfoClickValue = newHomeInfoClick;
            }
            Function0 onHomeInfoClick = (Function0) homeInfoClickValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1202765941);
            Object rememberedHomeInfoLongClick = composer.rememberedValue();
            Object homeInfoLongClickValue = rememberedHomeInfoLongClick;
            if (rememberedHomeInfoLongClick == companion.getEmpty()) {
                androidx.compose.runtime.tooling.StatelessAction newHomeInfoLongClick = new androidx.compose.runtime.tooling.StatelessAction(4);
                composer.updateRememberedValue(newHomeInfoLongClick);
                homeInfoLongClickValue = newHomeInfoLongClick;
            }
            Function0 onHomeInfoLongClick = (Function0) homeInfoLongClickValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1202764245);
            Object rememberedDismiss = composer.rememberedValue();
            Object dismissValue = rememberedDismiss;
            if (rememberedDismiss == companion.getEmpty()) {
                androidx.compose.runtime.tooling.StatelessAction newDismiss = new androidx.compose.runtime.tooling.StatelessAction(4);
                composer.updateRememberedValue(newDismiss);
                dismissValue = newDismiss;
            }
            Function0 onDismiss = (Function0) dismissValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1202762869);
            Object rememberedLongPress = composer.rememberedValue();
            Object longPressValue = rememberedLongPress;
            if (rememberedLongPress == companion.getEmpty()) {
                androidx.compose.runtime.tooling.StatelessAction newLongPress = new androidx.compose.runtime.tooling.StatelessAction(4);
                composer.updateRememberedValue(newLongPress);
                longPressValue = newLongPress;
            }
            Function0 onLongPress = (Function0) longPressValue;
            composer.endReplaceGroup();
            // The presets slot follows the same pattern, but its value is only cast to Function0
            // at the render call below.
            composer.startReplaceGroup(-1202761429);
            Object rememberedPresets = composer.rememberedValue();
            Object presetsValue = rememberedPresets;
            if (rememberedPresets == companion.getEmpty()) {
                androidx.compose.runtime.tooling.StatelessAction newPresets = new androidx.compose.runtime.tooling.StatelessAction(4);
                composer.updateRememberedValue(newPresets);
                presetsValue = newPresets;
            }
            composer.endReplaceGroup();
            // Arguments follow render's parameter order, as NavHostRecomposer also uses; null fills
            // the onClick position.
            NavHostContent.render(navController, onHomeClick, onHomeLongClick, onHomeInfoClick, onHomeInfoLongClick, onDismiss, null, onLongPress, (Function0) presetsValue, composer, 113470896, 64);
            // The trace is closed under the same condition it was opened, so start and end stay
            // paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Unit is returned on both the skipped path and the composed path.
        return Unit.INSTANCE;
    }
}
