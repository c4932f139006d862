/*
 * Keeps four Compose state holders in step with the shared preferences, so screens reading that
 * state recompose. Each change callback matches the key and writes the fresh value into the
 * matching MutableState. Any key other than show_slider_values, app_language, dev_unlocked and
 * app_theme, and a null key, leaves every state untouched. Values are reread from the store rather
 * than taken from the callback's SharedPreferences argument.
 */
package app.ui.composables;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;
import util.DeviceUtils;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final PrefsStore preferences;
    public final Context context;
    public final MutableState showSliderValues;
    public final MutableState appTheme;
    public final MutableState appLanguage;
    public final MutableState devUnlocked;

    public PreferenceChangeListener(PrefsStore preferences, Context context, MutableState showSliderValues, MutableState appTheme, MutableState appLanguage, MutableState devUnlocked) {
        this.preferences = preferences;
        this.context = context;
        this.showSliderValues = showSliderValues;
        this.appTheme = appTheme;
        this.appLanguage = appLanguage;
        this.devUnlocked = devUnlocked;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null) {
            // The hash only narrows the key. Each case still checks equals, and a hash match with
            // a different string breaks out with no update.
            switch (key.hashCode()) {
                case -1963147138:
                    if (key.equals("show_slider_values")) {
                        this.showSliderValues.setValue(Boolean.valueOf(this.preferences.prefs.getBoolean("show_slider_values", false)));
                        return;
                    }
                    break;
                case -1816715338:
                    if (key.equals("app_language")) {
                        // A missing entry yields en, and the null check below also maps a null
                        // result to en, so appLanguage never receives null.
                        String language = this.preferences.prefs.getString("app_language", "en");
                        String resolved = language;
                        if (language == null) {
                            resolved = "en";
                        }

                        this.appLanguage.setValue(resolved);
                        return;
                    }
                    break;
                case 1380687821:
                    if (key.equals("dev_unlocked")) {
                        // The unlock state comes from DeviceUtils using the context, not from the
                        // stored dev_unlocked value.
                        this.devUnlocked.setValue(DeviceUtils.isDeveloperUnlocked(this.context));
                        return;
                    }
                    break;
                case 1843099179:
                    if (key.equals("app_theme")) {
                        this.appTheme.setValue(this.preferences.getAppTheme());
                        return;
                    }
            }
        }

    }
}
