/*
 * Resets per-event island sizes in three ordered steps. It removes twenty size keys from
 * SharedPreferences in one editor batch, sets eighteen MutableFloatState fields to fixed values,
 * and then calls onChanged. Clearing the keys means later loads fall back to their defaults.
 * Setting the states updates the open screen without a reload.
 */
package app.ui.composables;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableFloatState;

import app.island.PrefsStore;
import app.prefs.AccentCallbacks;

public final class ResetEventSizesAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * callbacks is used without a null check in the last step, so it must be non-null. A null
     * throws only after the preferences and states have already been reset.
     */
    public final AccentCallbacks callbacks;
    public final PrefsStore store;
    /**
     * Only music, call, recording and timer have a compact-height state; the other events carry
     * expanded height and width only.
     */
    public final MutableFloatState musicCompactHeight;
    public final MutableFloatState musicExpandedHeight;
    public final MutableFloatState musicExpandedWidth;
    public final MutableFloatState callCompactHeight;
    public final MutableFloatState callExpandedHeight;
    public final MutableFloatState callExpandedWidth;
    public final MutableFloatState recCompactHeight;
    public final MutableFloatState recExpandedHeight;
    public final MutableFloatState recExpandedWidth;
    public final MutableFloatState timerCompactHeight;
    public final MutableFloatState timerExpandedHeight;
    public final MutableFloatState timerExpandedWidth;
    public final MutableFloatState noteExpandedHeight;
    public final MutableFloatState noteExpandedWidth;
    public final MutableFloatState batteryExpandedHeight;
    public final MutableFloatState batteryExpandedWidth;
    public final MutableFloatState ringerExpandedHeight;
    public final MutableFloatState ringerExpandedWidth;

    public ResetEventSizesAction(AccentCallbacks callbacks, PrefsStore store, MutableFloatState musicCompactHeight, MutableFloatState musicExpandedHeight, MutableFloatState musicExpandedWidth, MutableFloatState callCompactHeight, MutableFloatState callExpandedHeight, MutableFloatState callExpandedWidth, MutableFloatState recCompactHeight, MutableFloatState recExpandedHeight, MutableFloatState recExpandedWidth, MutableFloatState timerCompactHeight, MutableFloatState timerExpandedHeight, MutableFloatState timerExpandedWidth, MutableFloatState noteExpandedHeight, MutableFloatState noteExpandedWidth, MutableFloatState batteryExpandedHeight, MutableFloatState batteryExpandedWidth, MutableFloatState ringerExpandedHeight, MutableFloatState ringerExpandedWidth) {
        this.callbacks = callbacks;
        this.store = store;
        this.musicCompactHeight = musicCompactHeight;
        this.musicExpandedHeight = musicExpandedHeight;
        this.musicExpandedWidth = musicExpandedWidth;
        this.callCompactHeight = callCompactHeight;
        this.callExpandedHeight = callExpandedHeight;
        this.callExpandedWidth = callExpandedWidth;
        this.recCompactHeight = recCompactHeight;
        this.recExpandedHeight = recExpandedHeight;
        this.recExpandedWidth = recExpandedWidth;
        this.timerCompactHeight = timerCompactHeight;
        this.timerExpandedHeight = timerExpandedHeight;
        this.timerExpandedWidth = timerExpandedWidth;
        this.noteExpandedHeight = noteExpandedHeight;
        this.noteExpandedWidth = noteExpandedWidth;
        this.batteryExpandedHeight = batteryExpandedHeight;
        this.batteryExpandedWidth = batteryExpandedWidth;
        this.ringerExpandedHeight = ringerExpandedHeight;
        this.ringerExpandedWidth = ringerExpandedWidth;
    }

    @Override
    public final kotlin.Unit invoke() {
        AccentCallbacks accentCallbacks = this.callbacks;
        // All removals are collected in one editor and applied together, so the in-memory
        // preferences change in a single step instead of key by key.
        SharedPreferences.Editor editor = this.store.prefs.edit();
        // Removing a key that is not stored has no effect, so running the reset twice leaves the
        // same result.
        editor.remove("evt_music_compact_h");
        editor.remove("evt_music_exp_h");
        editor.remove("evt_music_exp_w");
        editor.remove("evt_call_compact_h");
        editor.remove("evt_call_exp_h");
        editor.remove("evt_call_exp_w");
        editor.remove("evt_rec_compact_h");
        editor.remove("evt_rec_exp_h");
        editor.remove("evt_rec_exp_w");
        editor.remove("evt_timer_compact_h");
        editor.remove("evt_timer_exp_h");
        editor.remove("evt_timer_exp_w");
        editor.remove("evt_note_compact_h");
        editor.remove("evt_note_exp_h");
        editor.remove("evt_note_exp_w");
        editor.remove("evt_battery_compact_h");
        editor.remove("evt_battery_exp_h");
        editor.remove("evt_battery_exp_w");
        editor.remove("evt_ringer_exp_h");
        editor.remove("evt_ringer_exp_w");
        // apply() updates the in-memory map at once and writes to disk in the background.
        editor.apply();
        // These values must match the defaults used when the keys are absent. Otherwise the screen
        // shows one size now and another after a restart. Every width and compact height is 0.0f.
        this.musicCompactHeight.setFloatValue(0.0f);
        // Expanded heights are music 200, call 180, recording 80 and timer 120.
        this.musicExpandedHeight.setFloatValue(200.0f);
        this.musicExpandedWidth.setFloatValue(0.0f);
        this.callCompactHeight.setFloatValue(0.0f);
        this.callExpandedHeight.setFloatValue(180.0f);
        this.callExpandedWidth.setFloatValue(0.0f);
        this.recCompactHeight.setFloatValue(0.0f);
        this.recExpandedHeight.setFloatValue(80.0f);
        this.recExpandedWidth.setFloatValue(0.0f);
        this.timerCompactHeight.setFloatValue(0.0f);
        this.timerExpandedHeight.setFloatValue(120.0f);
        this.timerExpandedWidth.setFloatValue(0.0f);
        // Notification, battery and ringer have no compact height.
        this.noteExpandedHeight.setFloatValue(120.0f);
        this.noteExpandedWidth.setFloatValue(0.0f);
        this.batteryExpandedHeight.setFloatValue(90.0f);
        this.batteryExpandedWidth.setFloatValue(0.0f);
        this.ringerExpandedHeight.setFloatValue(80.0f);
        this.ringerExpandedWidth.setFloatValue(0.0f);
        // onChanged runs last, so anything it triggers sees both the cleared keys and the new
        // state values.
        accentCallbacks.onChanged();
        return kotlin.Unit.INSTANCE;
    }
}
