/*
 * Draws a text button inside a composition whose click runs a ResetConfigAction built from the
 * config manager, the context and the dialog-visibility state. The click handler is cached in a
 * replace group. It is rebuilt only when the config or context instance changes or the slot is
 * still empty, so recompositions reuse one action object.
 */
package app.ui.composables;

import android.content.Context;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.changelist.ResetConfigAction;
import androidx.compose.ui.graphics.ColorKt;
import app.island.ConfigManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/* compiled from: ConfigScreen.kt */
public final class ConfigActionButtonContent implements Function2 {
    public final Context context;
    public final ConfigManager config;
    public final MutableState dialogVisible;

    public ConfigActionButtonContent(ConfigManager config, Context context, MutableState dialogVisible) {
        this.config = config;
        this.context = context;
        this.dialogVisible = dialogVisible;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Output is skipped only when the low two bits of the changed flags are 2 and the composer
        // reports it may skip; otherwise the button is emitted again.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            // This trace start is paired with traceEventEnd after the button, so both checks must
            // stay together.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2084866804, intValue, -1, "com.example.liquidisland.ui.composables.ConfigScreen.<anonymous> (ConfigScreen.kt:312)");
            }
            composer.startReplaceGroup(1451491647);
            ConfigManager config = this.config;
            boolean changedInstance = composer.changedInstance(config);
            Context context = this.context;
            boolean changedInstance2 = changedInstance | composer.changedInstance(context);
            Object rememberedValue = composer.rememberedValue();
            // dialogVisible is not compared, so the cached action keeps the state object it was
            // built with until config or context changes.
            if (changedInstance2 || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ResetConfigAction(config, context, this.dialogVisible, 1);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            composer.endReplaceGroup();
            // Only the content colour differs from the defaults; the other three colour parameters
            // keep their defaults.
            ButtonColors colors = ConfigScreenKt.textButtonColors(4294919482L, composer, 0);
            // The label content is ConfirmYesText and onClick is the cached reset action.
            ButtonKt.TextButton(onClick, null, false, null, colors, null, null, null, null, ConfirmYesTextKt.getConfirmYesText(), composer, 805306368, 494);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
