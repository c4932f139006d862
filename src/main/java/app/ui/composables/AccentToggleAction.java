/*
 * Handles a switch change on a settings screen. The index given at construction fixes which
 * setting an instance controls. Each invoke writes the new boolean into the shared state, stores
 * it under that setting's key in the preferences store, and then calls the change callback, always
 * in that order. Indices 2 and 3 call the callback only when the switch turns on; every other
 * index calls it on both changes. An index outside 0 to 14 falls into the default branch.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;
import app.prefs.AccentCallbacks;

public final class AccentToggleAction implements Function1<Boolean, Unit> {
    /**
     * Selects the preference key. Values 0 to 14 each have their own key; any other value,
     * negative ones included, stores under landscape_notifications_enabled.
     */
    public final int index;
    /**
     * Only its prefs field is used, edited in place with one key written per call through apply.
     */
    public final PrefsStore prefs;
    public final AccentCallbacks onChanged;
    /**
     * Receives the new value as a boxed Boolean on every invoke, so readers of this state see
     * Boolean.TRUE or Boolean.FALSE; it is never read here.
     */
    public final MutableState state;

    public AccentToggleAction(PrefsStore prefs, AccentCallbacks onChanged, MutableState state, int index) {
        this.index = index;
        this.prefs = prefs;
        this.onChanged = onChanged;
        this.state = state;
    }

    /**
     * Returns Unit in every branch; the early returns in cases 2 and 3 give the same result as
     * break.
     */
    @Override
    public final Unit invoke(Boolean checked) {
        // The unboxing happens before the switch, so a non-Boolean or null value throws for every
        // index and nothing is stored.
        boolean value = checked;
        switch (this.index) {
            case 0:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("anim_use_custom", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 1:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("island_enabled", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 2:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("vibration_enabled", value).apply();
                // Turning the setting off stores false but skips the callback, so listeners hear
                // only about it being switched on. For example, true stores and notifies, while
                // false stores and stays silent.
                if (value) {
                    this.onChanged.notifyChanged();
                }
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("click_animation_enabled", value).apply();
                if (value) {
                    this.onChanged.notifyChanged();
                }
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("close_on_outside_tap", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 5:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("privacy_indicators_enabled", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 6:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("motion_blur_enabled", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 7:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("auto_disable_motion_blur", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 8:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("hide_in_landscape", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 9:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("disable_landscape_rotation", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 10:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("hide_when_idle", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 11:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("border_enabled", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 12:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("dynamic_light_wave_enabled", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 13:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("dynamic_light_enabled", value).apply();
                this.onChanged.notifyChanged();
                break;
            case 14:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("accent_border_enabled", value).apply();
                this.onChanged.notifyChanged();
                break;
            // Reached for any index above 14 or below 0; for example, 15 and -1 both write
            // landscape_notifications_enabled.
            default:
                this.state.setValue(Boolean.valueOf(value));
                this.prefs.prefs.edit().putBoolean("landscape_notifications_enabled", value).apply();
                this.onChanged.notifyChanged();
                break;
        }
        return Unit.INSTANCE;
    }
}
