/*
 * Listens for shared preference changes and pushes the two it handles into Compose state. A theme
 * key change stores PrefsStore.getAppTheme in themeState, and a language key change stores the
 * language string in languageState. A null key or any other key leaves both states untouched.
 */
package app.ui2;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final PrefsStore preferences;

    public final MutableState themeState;

    public final MutableState languageState;

    public PreferenceChangeListener(PrefsStore prefsStore, MutableState themeState, MutableState languageState) {
        this.preferences = prefsStore;
        this.themeState = themeState;
        this.languageState = languageState;
    }

    // The hash codes are those of "app_language" and "app_theme".
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null) {
            int hashCode = key.hashCode();
            // The hash is checked first and then confirmed with equals, so a different key that
            // shares a hash falls through without updating anything.
            if (hashCode != -1816715338) {
                if (hashCode != 1843099179 || !key.equals("app_theme")) {
                    return;
                }
                this.themeState.setValue(this.preferences.getAppTheme());
            } else if (!key.equals("app_language")) {
            } else {
                // "en" is used both as the default for a missing key and when getString still
                // yields null.
                String language = this.preferences.prefs.getString("app_language", "en");
                if (language == null) {
                    language = "en";
                }
                this.languageState.setValue(language);
            }
        }
    }
}
