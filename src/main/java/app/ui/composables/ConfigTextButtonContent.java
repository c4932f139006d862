/*
 * Draws the import text button for one profile; clicking it runs a ProfileImportAction for that
 * profile with the config manager, the context and the apply-target state. The handler is cached
 * in a replace group. It is rebuilt when the config or context instance changes or the profile
 * compares unequal, so each profile keeps its own action across recompositions.
 */
package app.ui.composables;

import android.content.Context;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;
import app.island.ConfigManager;
import app.island.ProfileInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/* compiled from: ConfigScreen.kt */
public final class ConfigTextButtonContent implements Function2 {
    public final ProfileInfo profile;
    public final Context context;
    public final ConfigManager config;
    public final MutableState applyTarget;

    public ConfigTextButtonContent(ConfigManager config, ProfileInfo profile, Context context, MutableState applyTarget) {
        this.config = config;
        this.profile = profile;
        this.context = context;
        this.applyTarget = applyTarget;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Old output is reused only when the low two bits of the changed flags are 2 and the
        // composer may skip.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-738835716, intValue, -1, "com.example.liquidisland.ui.composables.ConfigScreen.<anonymous>.<anonymous> (ConfigScreen.kt:283)");
            }
            // The replace group holds the single remembered slot read and written below, and
            // endReplaceGroup must follow before the button is emitted.
            composer.startReplaceGroup(-543594796);
            ConfigManager config = this.config;
            boolean changedInstance = composer.changedInstance(config);
            ProfileInfo profile = this.profile;
            // The profile is checked with changed, which compares by equals, while config and
            // context use changedInstance, which compares identity; an equal but new ProfileInfo
            // therefore keeps the old action.
            boolean changed = changedInstance | composer.changed(profile);
            Context context = this.context;
            boolean changedInstance2 = changed | composer.changedInstance(context);
            Object rememberedValue = composer.rememberedValue();
            // applyTarget is not part of the key, so the cached action holds the state object it
            // first saw.
            if (changedInstance2 || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new ProfileImportAction(config, profile, context, this.applyTarget, 0);
                composer.updateRememberedValue(rememberedValue);
            }
            Function0 onClick = (Function0) rememberedValue;
            composer.endReplaceGroup();
            // Only the content colour is overridden; the other colour parameters keep their
            // defaults.
            ButtonColors colors = ConfigScreenKt.textButtonColors(4281377023L, composer, 0);
            // 494 marks the unset TextButton parameters as defaults; the label is ConfigImportLabel.
            ButtonKt.TextButton(onClick, null, false, null, colors, null, null, null, null, ConfigImportLabelKt.getConfigImportLabel(), composer, 805306368, 494);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
