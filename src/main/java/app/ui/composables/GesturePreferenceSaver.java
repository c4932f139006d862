/*
 * Sets the in-memory state first, so the switch shows the new value at once, and then writes the
 * key through SharedPreferences apply(). That write is made in memory right away and committed to
 * disk in the background.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;

/**
 * Switch callback that mirrors a new value into UI state and then persists it. kind 0 writes
 * "adaptive_gestures"; any other value writes "gestures_only_idle".
 */
public final class GesturePreferenceSaver implements kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {
    public final int kind;
    public final PrefsStore store;
    public final MutableState preferenceState;

    public GesturePreferenceSaver(PrefsStore store, MutableState preferenceState, int kind) {
        this.kind = kind;
        this.store = store;
        this.preferenceState = preferenceState;
    }

    @Override
    public final kotlin.Unit invoke(Boolean checked) {
        // Unboxing here means a null Boolean throws NullPointerException before either the state
        // or the preference is written.
        boolean booleanValue = checked;
        switch (this.kind) {
            case 0:
                this.preferenceState.setValue(checked);
                this.store.prefs.edit().putBoolean("adaptive_gestures", booleanValue).apply();
                break;
            default:
                this.preferenceState.setValue(checked);
                this.store.prefs.edit().putBoolean("gestures_only_idle", booleanValue).apply();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
