/*
 * Undoes two registrations when the DisposableEffect that returned it leaves composition or
 * restarts: first the shared-preference listener, then the broadcast receiver.
 */
package app.ui.composables;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.DisposableEffectResult;

import android.content.BroadcastReceiver;

public final class PowerReceiverDisposable implements DisposableEffectResult {
    public final SharedPreferences prefs;
    public final SharedPreferences.OnSharedPreferenceChangeListener listener;
    public final Context context;
    public final BroadcastReceiver powerReceiver;

    public PowerReceiverDisposable(SharedPreferences prefs, SharedPreferences.OnSharedPreferenceChangeListener listener, Context context, BroadcastReceiver powerReceiver) {
        this.prefs = prefs;
        this.listener = listener;
        this.context = context;
        this.powerReceiver = powerReceiver;
    }

    @Override
    public final void dispose() {
        // The listener is removed first and outside the try, so it is detached even if the
        // receiver step fails.
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.listener);
        // unregisterReceiver throws when the receiver is not registered. The catch swallows that
        // and any other exception, so a second dispose does not crash the composition.
        try {
            this.context.unregisterReceiver(this.powerReceiver);
        } catch (Exception ignored) {
        }
    }
}
