/*
 * Slider change handler that stores the value in state, persists it to preferences and marks the
 * animation preset as custom.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.island.PrefsStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PrefSliderCallback implements Function1<Float, Unit> {
    public final int kind;
    public final PrefsStore prefsHolder;
    public final MutableIntState sliderValue;
    public final MutableState selectedPreset;

    public PrefSliderCallback(PrefsStore prefsHolder, MutableIntState sliderValue, MutableState selectedPreset, int kind) {
        this.kind = kind;
        this.prefsHolder = prefsHolder;
        this.sliderValue = sliderValue;
        this.selectedPreset = selectedPreset;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Float input) {
        // The float is truncated toward zero, so 249.9 becomes 249 and -0.5 becomes 0.
        int value = (int) input.floatValue();
        switch (this.kind) {
            case 0:
                this.sliderValue.setIntValue(value);
                // apply queues the disk write asynchronously; the state is set first so the slider
                // shows the value at once.
                this.prefsHolder.prefs.edit().putInt("anim_content_fade", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
            // Kind 0 writes anim_content_fade, and any other kind writes anim_squash_duration.
            default:
                this.sliderValue.setIntValue(value);
                this.prefsHolder.prefs.edit().putInt("anim_squash_duration", value).apply();
                AnimationSettingsScreenKt.markCustom(this.selectedPreset);
                break;
        }
        return Unit.INSTANCE;
    }
}
