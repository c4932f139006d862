/*
 * Restores the selected event's size sliders to their defaults when run. It reads the IslandEvent
 * held in selectedEvent. It then hands that state, the preferences store and the per-event state
 * holders to the EventSettingsScreens setters for compact height, expanded height and expanded
 * width. Last, it calls notifyChanged on the callbacks. The constructor only stores references, so
 * invoke can run any number of times against the same states.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;
import app.prefs.AccentCallbacks;

public final class SliderResetAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final AccentCallbacks callbacks;
    public final MutableState selectedEvent;
    public final PrefsStore preferences;
    /**
     * Compact heights exist only for music, call, rec and timer. Note, battery and ringer have
     * expanded sizes but no compact slot here.
     */
    public final MutableFloatState musicCompactHeight;
    public final MutableFloatState callCompactHeight;
    public final MutableFloatState recCompactHeight;
    public final MutableFloatState timerCompactHeight;
    public final MutableFloatState musicExpandedHeight;
    public final MutableFloatState callExpandedHeight;
    public final MutableFloatState recExpandedHeight;
    public final MutableFloatState timerExpandedHeight;
    public final MutableFloatState noteExpandedHeight;
    public final MutableFloatState batteryExpandedHeight;
    public final MutableFloatState ringerExpandedHeight;
    /**
     * Expanded widths cover all seven events, in the same order as the expanded heights.
     */
    public final MutableFloatState musicExpandedWidth;
    public final MutableFloatState callExpandedWidth;
    public final MutableFloatState recExpandedWidth;
    public final MutableFloatState timerExpandedWidth;
    public final MutableFloatState noteExpandedWidth;
    public final MutableFloatState batteryExpandedWidth;
    public final MutableFloatState ringerExpandedWidth;

    public SliderResetAction(AccentCallbacks callbacks, MutableState selectedEvent, PrefsStore preferences, MutableFloatState musicCompactHeight, MutableFloatState callCompactHeight, MutableFloatState recCompactHeight, MutableFloatState timerCompactHeight, MutableFloatState musicExpandedHeight, MutableFloatState callExpandedHeight, MutableFloatState recExpandedHeight, MutableFloatState timerExpandedHeight, MutableFloatState noteExpandedHeight, MutableFloatState batteryExpandedHeight, MutableFloatState ringerExpandedHeight, MutableFloatState musicExpandedWidth, MutableFloatState callExpandedWidth, MutableFloatState recExpandedWidth, MutableFloatState timerExpandedWidth, MutableFloatState noteExpandedWidth, MutableFloatState batteryExpandedWidth, MutableFloatState ringerExpandedWidth) {
        this.callbacks = callbacks;
        this.selectedEvent = selectedEvent;
        this.preferences = preferences;
        this.musicCompactHeight = musicCompactHeight;
        this.callCompactHeight = callCompactHeight;
        this.recCompactHeight = recCompactHeight;
        this.timerCompactHeight = timerCompactHeight;
        this.musicExpandedHeight = musicExpandedHeight;
        this.callExpandedHeight = callExpandedHeight;
        this.recExpandedHeight = recExpandedHeight;
        this.timerExpandedHeight = timerExpandedHeight;
        this.noteExpandedHeight = noteExpandedHeight;
        this.batteryExpandedHeight = batteryExpandedHeight;
        this.ringerExpandedHeight = ringerExpandedHeight;
        this.musicExpandedWidth = musicExpandedWidth;
        this.callExpandedWidth = callExpandedWidth;
        this.recExpandedWidth = recExpandedWidth;
        this.timerExpandedWidth = timerExpandedWidth;
        this.noteExpandedWidth = noteExpandedWidth;
        this.batteryExpandedWidth = batteryExpandedWidth;
        this.ringerExpandedWidth = ringerExpandedWidth;
    }

    @Override
    public final kotlin.Unit invoke() {
        // selectedEvent must hold an IslandEvent. Its compactEnabled flag and
        // defaultExpandedHeight decide what the reset writes.
        IslandEvent event = (IslandEvent)this.selectedEvent.getValue();
        // Compact height is touched only for events with compactEnabled, and is then set to 0. For
        // other events the compact value stays as it was.
        if (event.compactEnabled) {
            EventSettingsScreens.setCompactHeight(this.preferences, this.selectedEvent, this.musicCompactHeight, this.callCompactHeight, this.recCompactHeight, this.timerCompactHeight, 0.0F);
        }

        // Expanded height goes back to the event's own defaultExpandedHeight, while width is set
        // to 0 like the compact case. For example, an event whose default is 120 ends with height
        // 120 and width 0.
        EventSettingsScreens.setExpandedHeight(this.preferences, this.selectedEvent, this.musicExpandedHeight, this.callExpandedHeight, this.recExpandedHeight, this.timerExpandedHeight, this.noteExpandedHeight, this.batteryExpandedHeight, this.ringerExpandedHeight, event.defaultExpandedHeight);
        EventSettingsScreens.setExpandedWidth(this.preferences, this.selectedEvent, this.musicExpandedWidth, this.callExpandedWidth, this.recExpandedWidth, this.timerExpandedWidth, this.noteExpandedWidth, this.batteryExpandedWidth, this.ringerExpandedWidth, 0.0F);
        // Listeners are told once, after all three writes, so they see the complete reset rather
        // than part of it.
        this.callbacks.notifyChanged();
        return kotlin.Unit.INSTANCE;
    }
}
