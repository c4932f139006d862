/*
 * Cleanup returned to a DisposableEffect: when the effect leaves composition or restarts, dispose
 * removes the listener from the preferences.
 */
package app.ui.composables;

import android.content.SharedPreferences;

import androidx.compose.runtime.DisposableEffectResult;

public final class PrefsListenerDisposable implements DisposableEffectResult {
    public final int kind;
    public final SharedPreferences prefs;
    public final SharedPreferences.OnSharedPreferenceChangeListener listener;

    public PrefsListenerDisposable(SharedPreferences prefs, SharedPreferences.OnSharedPreferenceChangeListener listener, int kind) {
        this.kind = kind;
        this.prefs = prefs;
        this.listener = listener;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // Every kind unregisters the same way, so kind does not change the outcome; unregistering
        // needs the same listener instance that was registered.
        switch (this.kind) {
            case 0:
                this.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
                break;
            case 1:
                this.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
                break;
            default:
                this.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
                break;
        }
    }
}
