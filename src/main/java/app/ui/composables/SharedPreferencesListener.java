/*
 * Keeps Compose state in step with stored settings. When a preference changes, the listener
 * rereads that one key from the PrefsStore's preferences and writes the value into the matching
 * state. Eleven keys are handled, ten Booleans and one float, and any other key leaves all states
 * unchanged. The defaults used on each read should match those used where the states are first
 * filled, or a removed key would flip a state.
 */
package app.ui.composables;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;

public final class SharedPreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
   public final PrefsStore settings;
   /**
    * Each MutableState field here receives a Boolean; only the offset uses a MutableFloatState
    * with setFloatValue.
    */
   public final MutableState motionBlurEnabled;
   public final MutableState autoDisableMotionBlur;
   public final MutableState albumArtZoomEnabled;
   public final MutableState dynamicLightWaveEnabled;
   public final MutableState dynamicLightEnabled;
   public final MutableState dynamicLightNotification;
   public final MutableState dynamicLightTimer;
   public final MutableState dynamicLightRecorder;
   public final MutableState dynamicLightCall;
   public final MutableState dynamicLightMusic;
   public final MutableFloatState islandOffsetX;

   public SharedPreferencesListener(PrefsStore settings, MutableState motionBlurEnabled, MutableState autoDisableMotionBlur, MutableState albumArtZoomEnabled, MutableState dynamicLightWaveEnabled, MutableState dynamicLightEnabled, MutableState dynamicLightNotification, MutableState dynamicLightTimer, MutableState dynamicLightRecorder, MutableState dynamicLightCall, MutableState dynamicLightMusic, MutableFloatState islandOffsetX) {
      this.settings = settings;
      this.motionBlurEnabled = motionBlurEnabled;
      this.autoDisableMotionBlur = autoDisableMotionBlur;
      this.albumArtZoomEnabled = albumArtZoomEnabled;
      this.dynamicLightWaveEnabled = dynamicLightWaveEnabled;
      this.dynamicLightEnabled = dynamicLightEnabled;
      this.dynamicLightNotification = dynamicLightNotification;
      this.dynamicLightTimer = dynamicLightTimer;
      this.dynamicLightRecorder = dynamicLightRecorder;
      this.dynamicLightCall = dynamicLightCall;
      this.dynamicLightMusic = dynamicLightMusic;
      this.islandOffsetX = islandOffsetX;
   }

   @Override
   public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
      // A null key, which Android reports after the preferences are cleared, updates nothing.
      if (key != null) {
         // Dispatch is on the key's hash, and equals then confirms the match, because different
         // strings can share a hash; a mismatch returns without any change.
         switch (key.hashCode()) {
            case -3248814:
               if (!key.equals("motion_blur_enabled")) {
                  return;
               }

               // The default, true, applies when the key has been removed; most flags default to
               // true, while the wave and auto-disable flags default to false.
               this.motionBlurEnabled.setValue((Boolean)this.settings.prefs.getBoolean("motion_blur_enabled", true));
               return;
            case -123123432:
               if (!key.equals("dynamic_light_enabled")) {
                  return;
               }

               this.dynamicLightEnabled.setValue((Boolean)this.settings.prefs.getBoolean("dynamic_light_enabled", true));
               return;
            case 257844199:
               if (!key.equals("dynamic_light_call")) {
                  return;
               }

               this.dynamicLightCall.setValue((Boolean)this.settings.prefs.getBoolean("dynamic_light_call", true));
               return;
            case 444683958:
               if (!key.equals("island_offset_x")) {
                  return;
               }

               // The offset defaults to 0 when absent, the same value ResetOffsetAction writes.
               this.islandOffsetX.setFloatValue(this.settings.prefs.getFloat("island_offset_x", 0.0F));
               return;
            case 894490996:
               if (!key.equals("dynamic_light_notification")) {
                  return;
               }

               this.dynamicLightNotification.setValue((Boolean)this.settings.prefs.getBoolean("dynamic_light_notification", true));
               return;
            case 1435176068:
               if (!key.equals("dynamic_light_wave_enabled")) {
                  return;
               }

               this.dynamicLightWaveEnabled.setValue((Boolean)this.settings.prefs.getBoolean("dynamic_light_wave_enabled", false));
               return;
            case 1605544705:
               if (!key.equals("album_art_zoom_enabled")) {
                  return;
               }

               this.albumArtZoomEnabled.setValue((Boolean)this.settings.prefs.getBoolean("album_art_zoom_enabled", true));
               return;
            case -1963285049:
               if (!key.equals("dynamic_light_recorder")) {
                  return;
               }

               this.dynamicLightRecorder.setValue((Boolean)this.settings.prefs.getBoolean("dynamic_light_recorder", true));
               // The break reaches the end of the method, so it behaves the same as the returns in
               // the other cases.
               break;
            case -586926660:
               if (!key.equals("dynamic_light_music")) {
                  return;
               }

               this.dynamicLightMusic.setValue((Boolean)this.settings.prefs.getBoolean("dynamic_light_music", true));
               return;
            case -580825380:
               if (!key.equals("dynamic_light_timer")) {
                  return;
               }

               this.dynamicLightTimer.setValue((Boolean)this.settings.prefs.getBoolean("dynamic_light_timer", true));
               return;
            case -521622039:
               // This last case tests equals positively, so a mismatch simply falls out of the
               // switch.
               if (key.equals("auto_disable_motion_blur")) {
                  this.autoDisableMotionBlur.setValue((Boolean)this.settings.prefs.getBoolean("auto_disable_motion_blur", false));
               }
         }

      }
   }
}
