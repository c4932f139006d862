/*
 * Composable body that draws one text button for a profile row and wires its click to a
 * MultiActionClick built from the profile, store, context and the two shared states. The click
 * handler is kept in the composer's remembered slot so recomposition reuses it. The whole body is
 * skipped when the composer allows it.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import android.content.Context;
import androidx.compose.material3.ButtonDefaults;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;

import app.island.ConfigManager;
import app.island.ProfileInfo;

public final class ConfigButtonContent implements Function2 {
    public final ConfigManager store;
    public final ProfileInfo profile;
    public final Context context;
    public final MutableState profiles;
    public final MutableState deleteTarget;

    public ConfigButtonContent(ConfigManager store, ProfileInfo profile, Context context, MutableState profiles, MutableState deleteTarget) {
        this.store = store;
        this.profile = profile;
        this.context = context;
        this.profiles = profiles;
        this.deleteTarget = deleteTarget;
    }

    @Override // Function2.invoke
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits of changed equal 2 and the composer reports skipping, the previous
        // output is kept and nothing below runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(214365917, changed, -1, "com.example.liquidisland.ui.composables.ConfigScreen.<anonymous>.<anonymous> (ConfigScreen.kt:257)");
            }
            composer.startReplaceGroup(-543638572);
            // The cached handler is rebuilt only when store, profile or context differ from the
            // last composition. profiles and deleteTarget are not compared, so the handler keeps
            // the state objects it was first built with.
            boolean invalid = composer.changedInstance(this.store) | composer.changed(this.profile) | composer.changedInstance(this.context);
            Object rememberedValue = composer.rememberedValue();
            if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                // Selector 2 is passed unchanged to MultiActionClick, and that class decides what
                // it means.
                rememberedValue = new MultiActionClick(this.store, this.profile, this.context, this.profiles, this.deleteTarget, 2);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceGroup();
            // The colour literal packs alpha, red, green and blue into one value; the trailing
            // masks tell TextButton which defaulted arguments to fill in.
            ButtonKt.TextButton((Function0) rememberedValue, null, false, null, ConfigScreenKt.textButtonColors(4294919482L, composer, 0), null, null, null, null, TextButtonContentKt.getTextButtonContent(), composer, 805306368, 494);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
