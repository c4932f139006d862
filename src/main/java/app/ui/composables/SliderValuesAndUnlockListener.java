/*
 * Keeps two Compose state holders in step with preferences. When show_slider_values changes, it
 * rereads that flag from the store's prefs. When dev_unlocked changes, it recomputes the unlock
 * status through DeviceUtils. Any other key, or a null key, leaves both states untouched.
 */
package app.ui.composables;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;
import app.island.PrefsStore;
import util.DeviceUtils;

public final class SliderValuesAndUnlockListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final PrefsStore store;
    public final Context context;
    public final MutableState showSliderValues;
    public final MutableState devUnlocked;

    public SliderValuesAndUnlockListener( PrefsStore store, Context context, MutableState showSliderValues, MutableState devUnlocked) {
        this.store = store;
        this.context = context;
        this.showSliderValues = showSliderValues;
        this.devUnlocked = devUnlocked;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Boolean showValues;
        Boolean unlocked;
        // A null key matches neither preference and is ignored.
        if (key != null) {
            // The hash comparison is a quick filter; each branch still checks equals, so a
            // different key with the same hash cannot update the wrong state.
            int hashCode = key.hashCode();
            if (hashCode == -1963147138) {
                if (key.equals("show_slider_values")) {
                    // Reads from the store's prefs rather than the sharedPreferences argument, and
                    // defaults to false when the key is absent.
                    showValues = this.store.prefs.getBoolean("show_slider_values", false);
                    this.showSliderValues.setValue(showValues);
                }
            } else if (hashCode == 1380687821 && key.equals("dev_unlocked")) {
                // The new value comes from DeviceUtils using the context, not from the changed
                // preference itself.
                unlocked = DeviceUtils.isDeveloperUnlocked(this.context);
                this.devUnlocked.setValue(unlocked);
            }
        }
    }
}
