/*
 * Handles slider drags for one dimension of the selected event's expanded size. The mode chosen at
 * construction fixes which setter receives each drag value. Every invocation writes the value
 * through EventSettingsScreens and then calls notifyChanged.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;
import app.prefs.AccentCallbacks;

public final class SliderValueChangeLambda implements kotlin.jvm.functions.Function1<Float, kotlin.Unit> {
    public final AccentCallbacks callbacks;
    public final PrefsStore preferences;
    public final MutableState selectedEvent;
    /**
     * One state per event, music through ringer. The same seven states serve as heights or widths
     * depending on mode.
     */
    public final MutableFloatState musicState;
    public final MutableFloatState callState;
    public final MutableFloatState recState;
    public final MutableFloatState timerState;
    public final MutableFloatState noteState;
    public final MutableFloatState batteryState;
    public final MutableFloatState ringerState;
    /**
     * A mode of 0 routes values to setExpandedHeight. Every other value, negative ones included,
     * routes to setExpandedWidth.
     */
    public final int mode;

    public SliderValueChangeLambda(AccentCallbacks callbacks, PrefsStore preferences, MutableState selectedEvent, MutableFloatState musicState, MutableFloatState callState, MutableFloatState recState, MutableFloatState timerState, MutableFloatState noteState, MutableFloatState batteryState, MutableFloatState ringerState, int mode) {
        this.mode = mode;
        this.callbacks = callbacks;
        this.preferences = preferences;
        this.selectedEvent = selectedEvent;
        this.musicState = musicState;
        this.callState = callState;
        this.recState = recState;
        this.timerState = timerState;
        this.noteState = noteState;
        this.batteryState = batteryState;
        this.ringerState = ringerState;
    }

    @Override
    public final kotlin.Unit invoke(Float input) {
        // Unboxes the slider value; a null Float would throw here before anything is written.
        float value = input.floatValue();
        switch (this.mode) {
            case 0:
                EventSettingsScreens.setExpandedHeight(this.preferences, this.selectedEvent, this.musicState, this.callState, this.recState, this.timerState, this.noteState, this.batteryState, this.ringerState, value);
                // Notification follows the write, so listeners read the value already stored. The
                // width branch keeps the same order.
                this.callbacks.notifyChanged();
                return kotlin.Unit.INSTANCE;
            default:
                EventSettingsScreens.setExpandedWidth(this.preferences, this.selectedEvent, this.musicState, this.callState, this.recState, this.timerState, this.noteState, this.batteryState, this.ringerState, value);
                this.callbacks.notifyChanged();
                return kotlin.Unit.INSTANCE;
        }
    }
}
