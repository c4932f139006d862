package app.ui.composables;

import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;

/**
 * Switch callback that mirrors a new value into UI state and then persists it. classId 0 writes
 * "adaptive_gestures"; any other value writes "gestures_only_idle".
 */
public final class GesturePreferenceSaver implements kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> {
    public final int $r8$classId;
    public final PrefsStore $prefs;
    public final MutableState $preferenceState$delegate;

    public GesturePreferenceSaver(PrefsStore prefsStore, MutableState preferenceState, int i) {
        this.$r8$classId = i;
        this.$prefs = prefsStore;
        this.$preferenceState$delegate = preferenceState;
    }

    @Override
    public final kotlin.Unit invoke(Boolean obj) {
        int i = this.$r8$classId;
        Boolean bool = (Boolean) obj;
        PrefsStore prefsStore = this.$prefs;
        // Unboxing fails on a null value, so callers must always pass a non-null Boolean.
        boolean booleanValue = bool;
        switch (i) {
            case 0:
                // State is updated before the preference write, so the UI reflects the change even
                // though the write is asynchronous.
                this.$preferenceState$delegate.setValue(bool);
                prefsStore.prefs.edit().putBoolean("adaptive_gestures", booleanValue).apply();
                break;
            default:
                this.$preferenceState$delegate.setValue(bool);
                prefsStore.prefs.edit().putBoolean("gestures_only_idle", booleanValue).apply();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
