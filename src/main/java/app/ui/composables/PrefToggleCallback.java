/*
 * Saves one settings change from a switch or slider. The index fixed at construction picks the
 * preference key and value type. Each invoke writes the new value first into the shared state and
 * then into the preferences store. Indices 20 to 25 take a Float and store it with putFloat, and
 * every other index takes a Boolean and uses putBoolean. Index 1 also turns Firebase Crashlytics
 * and Analytics collection on or off to match. Any index above 27 or below 0 falls into the
 * default branch.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import app.island.PrefsStore;

public final class PrefToggleCallback implements Function1 {
    /**
     * Receives a boxed Boolean on each invoke, or a boxed Float for indices 20 to 25, so its value
     * type depends on the index.
     */
    public final MutableState state;
    /**
     * 0 to 27 each map to their own key; any other value, negative ones included, writes
     * gestures_enabled.
     */
    public final int index;
    /**
     * Only its prefs field is used, edited in place with one key per call.
     */
    public final PrefsStore prefsHolder;

    public PrefToggleCallback(PrefsStore prefsHolder, MutableState state, int index) {
        this.index = index;
        this.prefsHolder = prefsHolder;
        this.state = state;
    }

    /**
     * Casts input before touching anything. A value of the wrong type, such as a Float for a
     * boolean index, throws ClassCastException, and null throws NullPointerException on unboxing;
     * both leave state and store unchanged.
     */
    @Override
    public final Object invoke(Object input) {
        Unit result;
        // Every case repeats the same steps with a different key, so a new setting needs its own
        // case here and a matching index at construction.
        switch (this.index) {
            case 0: {
                boolean value = (Boolean) input;
                // State changes before the store, so readers of state see the new value before it
                // is written.
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("show_slider_values", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                // The preference is saved before Firebase is called, so a failure there does not
                // undo the stored choice.
                this.prefsHolder.prefs.edit().putBoolean("analytics_enabled", value).apply();
                // Apply the choice to Crashlytics and Analytics; failures are ignored
                try {
                    // Only Exception is caught. Crashlytics is switched before Analytics, so if
                    // the Crashlytics call throws, Analytics keeps its previous setting.
                    Firebase firebase = Firebase.INSTANCE;
                    FirebaseCrashlyticsKt.getCrashlytics(firebase).setCrashlyticsCollectionEnabled(value);
                    AnalyticsKt.getAnalytics(firebase).setAnalyticsCollectionEnabled(value);
                } catch (Exception ignored) {
                }
                result = Unit.INSTANCE;
                break;
            }
            case 2: {
                // Cases 2 through 12 store per-feature switches with this same pattern; only the
                // key differs.
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_hotspot_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 3: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_dnd_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 4: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_notifications_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 5: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_wifi_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 6: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_calls_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 7: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_music_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 8: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("album_art_zoom_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 9: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_voice_recorder_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 10: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_screen_recorder_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 11: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_battery_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 12: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("feature_ringer_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 13: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("experimental_lpm_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 14: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("dev_lock_animation", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 15: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                // Cases 15 through 19 follow the same pattern for the dynamic light keys.
                this.prefsHolder.prefs.edit().putBoolean("dynamic_light_notification", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 16: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("dynamic_light_timer", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 17: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("dynamic_light_recorder", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 18: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("dynamic_light_call", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 19: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("dynamic_light_music", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 20: {
                // Slider indices 20 to 25 store the raw float with no range check. State then
                // holds a Float rather than a Boolean.
                float value = ((Float) input).floatValue();
                this.state.setValue(Float.valueOf(value));
                this.prefsHolder.prefs.edit().putFloat("liquid_refraction", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 21: {
                float value = ((Float) input).floatValue();
                this.state.setValue(Float.valueOf(value));
                this.prefsHolder.prefs.edit().putFloat("liquid_surface_tension", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 22: {
                // For example, an input of 48.5f at index 22 sets state to 48.5 and writes 48.5
                // under island_height.
                float value = ((Float) input).floatValue();
                this.state.setValue(Float.valueOf(value));
                this.prefsHolder.prefs.edit().putFloat("island_height", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 23: {
                float value = ((Float) input).floatValue();
                this.state.setValue(Float.valueOf(value));
                this.prefsHolder.prefs.edit().putFloat("island_offset_y", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 24: {
                float value = ((Float) input).floatValue();
                this.state.setValue(Float.valueOf(value));
                this.prefsHolder.prefs.edit().putFloat("island_offset_x", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 25: {
                float value = ((Float) input).floatValue();
                this.state.setValue(Float.valueOf(value));
                this.prefsHolder.prefs.edit().putFloat("island_width", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 26: {
                // From 26 on, the branches read a Boolean again.
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("adaptive_gesture_music", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            case 27: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("adaptive_gesture_notification", value).apply();
                result = Unit.INSTANCE;
                break;
            }
            // Covers index 28 and every value outside 0 to 27.
            default: {
                boolean value = (Boolean) input;
                this.state.setValue(Boolean.valueOf(value));
                this.prefsHolder.prefs.edit().putBoolean("gestures_enabled", value).apply();
                result = Unit.INSTANCE;
                break;
            }
        }
        // result is Unit.INSTANCE in every branch.
        return result;
    }
}
