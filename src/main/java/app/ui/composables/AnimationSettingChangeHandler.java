package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;

/**
 * Slider handler: settingIndex chooses which animation preference receives the value. Any index
 * above 8 writes the press-scale key.
 */
public final class AnimationSettingChangeHandler implements Function1<Float, Unit> {
    public final int settingIndex;
    public final PrefsStore $store;
    public final MutableFloatState $refreshTrigger;
    public final MutableState $sliderValue$delegate;

    public AnimationSettingChangeHandler(PrefsStore prefsStore, MutableFloatState mutableFloatState, MutableState mutableState, int i) {
        this.settingIndex = i;
        this.$store = prefsStore;
        this.$refreshTrigger = mutableFloatState;
        this.$sliderValue$delegate = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Float obj) {
        int i = this.settingIndex;
        // A null or non-Float value fails here, before any state or preference is touched.
        float fFloatValue = (Float) obj;
        switch (i) {
            case 0:
                // The in-memory state is updated before the asynchronous preference write, so the
                // UI reflects the value right away.
                this.$refreshTrigger.setFloatValue(fFloatValue);
                // apply writes to disk in the background. The key names must match the ones that
                // read these values, or the saved setting is lost.
                this.$store.prefs.edit().putFloat("anim_bubble_stiffness", fFloatValue).apply();
                // Every branch marks the settings as custom, so moving any slider leaves the named
                // preset.
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            case 1:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_bubble_gap", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            case 2:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_expand_stiffness", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            case 3:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_expand_damping", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            case 4:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_squash_expand", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            case 5:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_collapse_stiffness", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            case 6:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_collapse_damping", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            case 7:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_squash_collapse", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            case 8:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_corner_stiffness", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
            default:
                this.$refreshTrigger.setFloatValue(fFloatValue);
                this.$store.prefs.edit().putFloat("anim_press_scale", fFloatValue).apply();
                AnimationSettingsScreenKt.markCustom(this.$sliderValue$delegate);
                break;
        }
        return Unit.INSTANCE;
    }
}
