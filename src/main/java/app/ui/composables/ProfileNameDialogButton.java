/*
 * Composable content that remembers a click callback built from enabled, onClick and state. It
 * draws a TextButton with that callback, the enabled flag, text button colours and the label from
 * SaveProfileLabelKt, tracing only while tracing is active.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.graphics.ColorKt;

public final class ProfileNameDialogButton implements Function2 {
    public final boolean enabled;
    public final Function1 onClick;
    public final MutableState state;

    public ProfileNameDialogButton(boolean enabled, Function1 onClick, MutableState state) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Keeps the earlier output when the low two bits of changed equal 2 and the composer
        // allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(626285493, changed, -1, "com.example.liquidisland.ui.composables.ProfileNameDialog.<anonymous> (ConfigScreen.kt:549)");
            }
            // The replace group holds the remembered slot; startReplaceGroup and endReplaceGroup
            // must stay paired or the composer's slot positions go out of step.
            composer.startReplaceGroup(2117232908);
            // The non-short-circuit | makes both changed checks run and record their values. For
            // example, a new onClick with the same enabled still rebuilds the callback.
            boolean invalid = composer.changed(this.enabled) | composer.changed(this.onClick);
            Object objRememberedValue = composer.rememberedValue();
            if (invalid || objRememberedValue == Composer.Companion.getEmpty()) {
                // Rebuilt when enabled or onClick differ from the last composition, or when
                // nothing is remembered yet; a different state alone does not rebuild it.
                objRememberedValue = new ConditionalCallback(this.enabled, this.onClick, this.state, 0);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function0 onButtonClick = (Function0) objRememberedValue;
            composer.endReplaceGroup();
            // Only the content colour is set explicitly; the other colours use their defaults.
            ButtonColors colors = ConfigScreenKt.textButtonColors(4281377023L, composer, 0);
            Function3 label = SaveProfileLabelKt.getSaveProfileLabel();
            ButtonKt.TextButton(onButtonClick, null, this.enabled, null, colors, null, null, null, null, label, composer, 805306368, 490);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
