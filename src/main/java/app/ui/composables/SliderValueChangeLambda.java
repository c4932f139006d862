package app.ui.composables;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;
import app.prefs.AccentCallbacks;

/**
 * Slider change handler; mode 0 writes expanded height, any other mode writes expanded width.
 */
public final class SliderValueChangeLambda implements kotlin.jvm.functions.Function1<Float, kotlin.Unit> {
    public final AccentCallbacks sliderData;
    public final PrefsStore preferences;
    public final MutableState enabledState;
    public final MutableFloatState startValue;
    public final MutableFloatState endValue;
    public final MutableFloatState minValue;
    public final MutableFloatState maxValue;
    public final MutableFloatState stepValue;
    public final MutableFloatState offsetValue;
    public final MutableFloatState scaleValue;
    public final int mode;

    public SliderValueChangeLambda(AccentCallbacks sliderData, PrefsStore preferences, MutableState enabledState, MutableFloatState startValue, MutableFloatState endValue, MutableFloatState minValue, MutableFloatState maxValue, MutableFloatState stepValue, MutableFloatState offsetValue, MutableFloatState scaleValue, int mode) {
        this.mode = mode;
        this.sliderData = sliderData;
        this.preferences = preferences;
        this.enabledState = enabledState;
        this.startValue = startValue;
        this.endValue = endValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepValue;
        this.offsetValue = offsetValue;
        this.scaleValue = scaleValue;
    }

    @Override
    public final kotlin.Unit invoke(Float obj) {
        int i = this.mode;
        // The incoming value must be a Float, or the cast throws.
        float f = ((Float) obj).floatValue();
        switch (i) {
            case 0:
                EventSettingsScreens.setExpandedHeight(this.preferences, this.enabledState, this.startValue, this.endValue, this.minValue, this.maxValue, this.stepValue, this.offsetValue, this.scaleValue, f);
                // Listeners are notified after each write so dependent screens reflect the new
                // value.
                this.sliderData.notifyChanged();
                return kotlin.Unit.INSTANCE;
            // Any nonzero mode falls through to width, so callers only need 0 for height.
            default:
                EventSettingsScreens.setExpandedWidth(this.preferences, this.enabledState, this.startValue, this.endValue, this.minValue, this.maxValue, this.stepValue, this.offsetValue, this.scaleValue, f);
                this.sliderData.notifyChanged();
                return kotlin.Unit.INSTANCE;
        }
    }
}
