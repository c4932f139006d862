/*
 * Handles a new float for one animation setting. It writes the value into the shared
 * MutableFloatState, saves it under a preference key chosen by settingIndex, then passes
 * selectedPreset to AnimationSettingsScreenKt.markCustom. Each instance is bound to one index, so
 * several instances can share the same store and preset state while each writes its own key.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;

public final class AnimationSettingChangeHandler implements Function1<Float, Unit> {
    /**
     * Picks the preference key. Values 0 through 8 map to the keys in the switch, and every other
     * value, negative ones included, falls to the default branch and writes anim_press_scale.
     */
    public final int settingIndex;
    public final PrefsStore store;
    /**
     * This state is set in every branch before the preference write, so anything reading it sees
     * the new value at once.
     */
    public final MutableFloatState valueState;
    public final MutableState selectedPreset;

    public AnimationSettingChangeHandler(PrefsStore store, MutableFloatState valueState, MutableState selectedPreset, int settingIndex) {
        this.settingIndex = settingIndex;
        this.store = store;
        this.valueState = valueState;
        this.selectedPreset = selectedPreset;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Float input) {
        // Unboxes the Float; a null input throws NullPointerException here, before any state or
        // preference is touched.
        float value = input;
        switch (this.settingIndex) {
            case 0:
                // Every branch runs the same three steps in the same order: state, then
                // preference, then preset marking. A new setting needs all three plus its own case
                // number. apply() commits to the in-memory preferences at once and writes to disk
                // in the background.
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_bubble_stiffness", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            case 1:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_bubble_gap", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            case 2:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_expand_stiffness", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            case 3:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_expand_damping", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            case 4:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_squash_expand", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            case 5:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_collapse_stiffness", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            case 6:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_collapse_damping", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            case 7:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_squash_collapse", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            case 8:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_corner_stiffness", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            default:
                this.valueState.setFloatValue(value);
                this.store.prefs.edit().putFloat("anim_press_scale", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
        }
        return Unit.INSTANCE;
    }
}
