package androidx.compose.runtime.changelist;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import app.island.ConfigManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Action of the config screen's reset dialog (kind 1): every setting a profile holds goes back to
 * its default, then the dialog closes.
 */
public final class ResetConfigAction implements Function0 {
    public final int kind;
    public final Object config;
    public final Object context;
    public final Object dialogVisible;

    /**
     * Argument order is config, context, dialogVisible, kind; config must be a ConfigManager and
     * dialogVisible a MutableState.
     */
    public ResetConfigAction(Object config, Object context, Object dialogVisible, int kind) {
        this.kind = kind;
        this.config = config;
        this.context = context;
        this.dialogVisible = dialogVisible;
    }

    @Override
    public final Object invoke() {
        ConfigManager configManager = (ConfigManager) this.config;
        // Keys are removed one by one, so each change listener (the island service) hears every
        // key and reads its default; keys outside the profile lists, such as analytics consent
        // and the developer unlock, are kept.
        SharedPreferences.Editor editor = configManager.getStore().prefs.edit();
        for (String key : ConfigManager.FLOAT_KEYS) editor.remove(key);
        for (String key : ConfigManager.BOOLEAN_KEYS) editor.remove(key);
        for (String key : ConfigManager.INT_KEYS) editor.remove(key);
        for (String key : ConfigManager.STRING_KEYS) editor.remove(key);
        // apply writes to disk in the background, so the dialog closes without waiting; readers of
        // the same preferences see the removals at once.
        editor.apply();
        ((MutableState) this.dialogVisible).setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
