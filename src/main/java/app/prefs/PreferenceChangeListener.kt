/*
 * Copies changed SharedPreferences values into state held by a target object, which is chosen and
 * cast according to the constructor's kind. For kind 0 only one boolean is forwarded to the
 * callbacks. For the service kinds the key string is dispatched through a when. Each branch reads
 * the new value back through the service's settings manager, not through the SharedPreferences
 * argument, and writes it into the matching state holder. Some branches also clear related state
 * and then ask the service to re-layout or refresh. In both service branches, keys starting with
 * "anim_" then bump a version counter; the listener keeps no state of its own.
 */
package app.prefs

import android.content.SharedPreferences
import android.content.res.Configuration
import android.util.Log
import com.example.liquidisland.services.DynamicIslandAccessibilityService

// Shared preference listener; kind selects the target: 0 = vibration callbacks,
// 1 = DynamicIslandAccessibilityService, anything else = the same service's shorter key set.
class PreferenceChangeListener(val target: Any, val kind: Int) : SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The key may be null, as when the framework reports a clear(). A null key matches none of the
     * named cases and falls to the else branches, and the "anim_" checks test for null before
     * calling startsWith.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        when (kind) {
            // Kind 0 reacts only to "vibration_enabled"; every other key, including null, is
            // silently dropped.
            0 -> {
                // Vibration setting
                val callbacks = target as AccentCallbacks
                if (key == "vibration_enabled") {
                    // The value is read through the callbacks' own settings object rather than the
                    // sharedPreferences parameter, and a missing key reads as enabled because the
                    // default is true.
                    callbacks.setVibrationEnabled(callbacks.getSettings().getPrefs().getBoolean("vibration_enabled", true))
                }
            }
            1 -> {
                // DynamicIslandAccessibilityService
                val service = target as DynamicIslandAccessibilityService
                // Logged before dispatch, so every key is logged, including ignored keys and null,
                // which prints as "Setting changed: null".
                Log.d("LiquidIsland", "Setting changed: " + key)
                when(key) {
                    "island_enabled" -> {
                        // Nothing is stored for this key here; the service is only told to
                        // refresh, so it must read the enabled flag itself.
                        service.refreshIsland()
                    }
                    "status_bar_mode" -> {
                        // The default of 1 applies when the key has been removed, so a deleted
                        // setting resets the state to 1 rather than keeping the previous value.
                        service.statusBarMode.value = service.settingsManager.getPrefs().getInt("status_bar_mode", 1)
                    }
                    "lock_position" -> {
                        service.lockPosition.value = service.settingsManager.getPrefs().getBoolean("lock_position", true)
                    }
                    "island_offset_x" -> {
                        // The offset is not copied anywhere here; the layout request is the only
                        // reaction, so the layout code must read the offset from the preferences
                        // itself.
                        service.requestLayoutUpdate()
                    }
                    "island_offset_y" -> {
                        service.requestLayoutUpdate()
                    }
                    "liquid_surface_tension" -> {
                        // Float settings go through floatValue in this branch; the default 1.0 is
                        // used when the key is absent.
                        service.liquidSurfaceTension.floatValue = service.settingsManager.getPrefs().getFloat("liquid_surface_tension", 1.0f)
                    }
                    "liquid_refraction" -> {
                        service.liquidRefraction.floatValue = service.settingsManager.getPrefs().getFloat("liquid_refraction", 0.11f)
                    }
                    "island_color" -> {
                        // 0xFF000000 is a Long literal too large for Int, so toInt() wraps it to
                        // -16777216, the ARGB int for opaque black, which is the default when the
                        // key is absent.
                        service.islandColor.value = service.settingsManager.getPrefs().getInt("island_color", 0xFF000000.toInt())
                    }
                    "border_enabled" -> {
                        val enabled = service.settingsManager.getPrefs().getBoolean("border_enabled", true)
                        service.borderEnabled.value = enabled
                    }
                    "island_opacity" -> {
                        service.islandOpacity.floatValue = service.settingsManager.getPrefs().getFloat("island_opacity", 1.0f)
                    }
                    "island_width" -> {
                        // Width comes from the settings manager's islandWidth property rather than
                        // a raw getFloat, so any default or conversion for width lives there,
                        // unlike height on the next branch.
                        service.islandWidth.floatValue = service.settingsManager.islandWidth
                    }
                    "island_height" -> {
                        service.islandHeight.floatValue = service.settingsManager.getPrefs().getFloat("island_height", 36.0f)
                    }
                    "expanded_corner_radius" -> {
                        service.expandedCornerRadius.value = service.settingsManager.getPrefs().getInt("expanded_corner_radius", 44)
                    }
                    "feature_calls_enabled" -> {
                        // Turning calls off also wipes the live call data. Call state goes to 0,
                        // label and avatar to null, and start time to 0, followed by one layout
                        // request. Turning calls back on restores none of it.
                        service.callsEnabled.value = service.settingsManager.getPrefs().getBoolean("feature_calls_enabled", true)
                        if (!service.callsEnabled.value) {
                            service.setCallState(0)
                            service.callerLabel.value = null
                            service.callStartTime.longValue = 0L
                            service.callAvatar.value = null
                            service.requestLayoutUpdate()
                        }
                    }
                    "feature_music_enabled" -> {
                        // Disabling music clears title, artist and art and marks playback stopped
                        // before requesting layout; enabling only sets the flag.
                        service.musicEnabled.value = service.settingsManager.getPrefs().getBoolean("feature_music_enabled", true)
                        if (!service.musicEnabled.value) {
                            service.mediaTitle.value = null
                            service.mediaArtist.value = null
                            service.mediaAlbumArt.value = null
                            service.mediaPlaying.value = false
                            service.requestLayoutUpdate()
                        }
                    }
                    "feature_ringer_enabled" -> {
                        // Ringer enablement is a plain property on the service, not a state
                        // holder, so writing it notifies nothing by itself.
                        service.isRingerEnabled = service.settingsManager.getPrefs().getBoolean("feature_ringer_enabled", true)
                        if (!service.isRingerEnabled) {
                            // Only the visible ringer alert is cleared; the layout request
                            // afterwards lets the island shrink without it.
                            service.ringerAlert.value = false
                            service.requestLayoutUpdate()
                        }
                    }
                    "feature_hotspot_enabled" -> {
                        service.hotspotFeatureEnabled.value = service.settingsManager.getPrefs().getBoolean("feature_hotspot_enabled", true)
                        // Refresh runs whether the feature was switched on or off.
                        service.refreshIsland()
                    }
                    "feature_battery_enabled" -> {
                        service.batteryEnabled.value = service.settingsManager.getPrefs().getBoolean("feature_battery_enabled", true)
                        // The check goes through isBatteryFeatureEnabled() rather than the value
                        // written just above, so the alert is hidden whenever that method reports
                        // false, which may depend on more than this one flag.
                        if (!service.isBatteryFeatureEnabled()) {
                            service.hideLowBatteryAlert()
                        }
                    }
                    "feature_wifi_enabled" -> {
                        service.wifiEnabled.value = service.settingsManager.getPrefs().getBoolean("feature_wifi_enabled", true)
                        // A pending Wi-Fi alert is dropped when the feature is disabled; the
                        // refresh below runs in both cases.
                        if (!service.wifiEnabled.value) {
                            service.wifiAlertPending.value = false
                        }
                        service.refreshIsland()
                    }
                    "feature_notifications_enabled" -> {
                        service.notificationsEnabled.value = service.settingsManager.getPrefs().getBoolean("feature_notifications_enabled", true)
                        // Disabling notifications clears all five fields of the current
                        // notification, then requests layout.
                        if (!service.notificationsEnabled.value) {
                            service.notificationTitle.value = null
                            service.notificationText.value = null
                            service.notificationPackage.value = null
                            service.notificationAppIcon.value = null
                            service.notificationAvatar.value = null
                            service.requestLayoutUpdate()
                        }
                    }
                    "feature_dnd_enabled" -> {
                        service.dndEnabled.value = service.settingsManager.getPrefs().getBoolean("feature_dnd_enabled", true)
                        // Mirrors the Wi-Fi branch: the pending DND alert is dropped on disable,
                        // and refresh follows regardless.
                        if (!service.dndEnabled.value) {
                            service.dndAlertPending.value = false
                        }
                        service.refreshIsland()
                    }
                    "feature_screen_recorder_enabled", "feature_voice_recorder_enabled" -> {
                        // Either key recomputes the combined flag from both settings, which
                        // default to true. Voice off with screen on gives true and nothing is
                        // stopped. Both off gives false, so recording stops and layout is
                        // requested. Because || short-circuits, the screen key is read only when
                        // the voice key is false.
                        val enabled = (service.settingsManager.getPrefs().getBoolean("feature_voice_recorder_enabled", true)) || (service.settingsManager.getPrefs().getBoolean("feature_screen_recorder_enabled", true))
                        service.recordingEnabled.value = enabled
                        if (!service.recordingEnabled.value) {
                            service.stopRecordingAndNotify()
                            service.requestLayoutUpdate()
                        }
                    }
                    "accent_border_enabled" -> {
                        // Unlike most feature flags, this one defaults to false when the key is
                        // missing.
                        service.accentBorderEnabled.value = service.settingsManager.getPrefs().getBoolean("accent_border_enabled", false)
                    }
                    "motion_blur_enabled" -> {
                        // Nothing to update in this service
                    }
                    "experimental_lpm_enabled" -> {
                        // Defaults to false, so the mode stays off unless the key has been written
                        // as true.
                        service.experimentalLpmEnabled.value = service.settingsManager.getPrefs().getBoolean("experimental_lpm_enabled", false)
                    }
                    "gestures_only_idle" -> {
                        // Defaults to false, so the idle-only restriction is off when the key is
                        // absent.
                        service.gesturesOnlyIdle.value = service.settingsManager.getPrefs().getBoolean("gestures_only_idle", false)
                    }
                    "adaptive_gestures" -> {
                        // Defaults to true; the music and notification sub-settings below are
                        // stored separately, each with its own default of true.
                        service.adaptiveGestures.value = service.settingsManager.getPrefs().getBoolean("adaptive_gestures", true)
                    }
                    "adaptive_gesture_music" -> {
                        service.adaptiveGestureMusic.value = service.settingsManager.getPrefs().getBoolean("adaptive_gesture_music", true)
                    }
                    "adaptive_gesture_notification" -> {
                        service.adaptiveGestureNotification.value = service.settingsManager.getPrefs().getBoolean("adaptive_gesture_notification", true)
                    }
                    "notification_close_method" -> {
                        // The close method is always the timer
                        service.notificationMode.value = "Timer"
                    }
                    "gestures_enabled" -> {
                        // Defaults to true, so gestures count as enabled when the key is absent.
                        service.gesturesEnabled.value = service.settingsManager.getPrefs().getBoolean("gestures_enabled", true)
                    }
                    "swipe_left_action" -> {
                        // getString is declared nullable, so the elvis repeats the default to keep
                        // the state a non-null String.
                        service.swipeLeftAction.value = service.settingsManager.getPrefs().getString("swipe_left_action", "volume_down") ?: "volume_down"
                    }
                    "swipe_right_action" -> {
                        service.swipeRightAction.value = service.settingsManager.getPrefs().getString("swipe_right_action", "volume_up") ?: "volume_up"
                    }
                    "click_animation_enabled" -> {
                        service.clickAnimationEnabled.value = service.settingsManager.getPrefs().getBoolean("click_animation_enabled", true)
                    }
                    "double_tap_action" -> {
                        // Same nullable fallback pattern as the swipe actions, with "none" as both
                        // the getString default and the elvis fallback.
                        service.doubleTapAction.value = service.settingsManager.getPrefs().getString("double_tap_action", "none") ?: "none"
                    }
                    "long_press_action" -> {
                        service.longPressAction.value = service.settingsManager.getPrefs().getString("long_press_action", "screenshot") ?: "screenshot"
                    }
                    "animation_profile" -> {
                        // The profile is taken from the settings manager's getter instead of a raw
                        // preference read, so the stored form is converted there.
                        service.animationStyle.value = service.settingsManager.getAnimationProfile()
                    }
                    "notification_timeout" -> {
                        // Stored as an Int with default 2; the value is copied as is, with no
                        // range check.
                        service.notificationTimeoutSeconds.value = service.settingsManager.getPrefs().getInt("notification_timeout", 2)
                    }
                    "evt_music_exp_w", "evt_music_exp_h", "evt_music_compact_h" -> {
                        // Any of the three keys reloads all three values. Changing only
                        // "evt_music_exp_w" still re-reads the compact and expanded heights, which
                        // leaves them unchanged if they were not edited. Missing keys read as 0,
                        // 200 and 0.
                        service.musicCompactHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_music_compact_h", 0.0f)
                        service.musicExpandedHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_music_exp_h", 200.0f)
                        service.musicExpandedWidth.floatValue = service.settingsManager.getPrefs().getFloat("evt_music_exp_w", 0.0f)
                    }
                    "evt_call_exp_w", "evt_call_exp_h", "evt_call_compact_h" -> {
                        // Same three-key reload pattern as music, with defaults 0, 180 and 0 for
                        // compact height, expanded height and width.
                        service.callCompactHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_call_compact_h", 0.0f)
                        service.callExpandedHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_call_exp_h", 180.0f)
                        service.callExpandedWidth.floatValue = service.settingsManager.getPrefs().getFloat("evt_call_exp_w", 0.0f)
                    }
                    "evt_ringer_exp_w", "evt_ringer_exp_h" -> {
                        // Ringer has no compact height key; only expanded height (default 80) and
                        // width (default 0) are reloaded together.
                        service.ringerExpandedHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_ringer_exp_h", 80.0f)
                        service.ringerExpandedWidth.floatValue = service.settingsManager.getPrefs().getFloat("evt_ringer_exp_w", 0.0f)
                    }
                    "evt_note_exp_w", "evt_note_exp_h" -> {
                        // Either note key reloads both note dimensions; defaults 120 and 0.
                        service.noteExpandedHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_note_exp_h", 120.0f)
                        service.noteExpandedWidth.floatValue = service.settingsManager.getPrefs().getFloat("evt_note_exp_w", 0.0f)
                    }
                    "evt_battery_exp_w", "evt_battery_exp_h" -> {
                        // Either battery key reloads both dimensions; defaults 90 and 0.
                        service.batteryExpandedHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_battery_exp_h", 90.0f)
                        service.batteryExpandedWidth.floatValue = service.settingsManager.getPrefs().getFloat("evt_battery_exp_w", 0.0f)
                    }
                    "evt_rec_exp_w", "evt_rec_exp_h", "evt_rec_compact_h" -> {
                        // Three-key reload for recording, with defaults 0, 80 and 0.
                        service.recordingCompactHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_rec_compact_h", 0.0f)
                        service.recordingExpandedHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_rec_exp_h", 80.0f)
                        service.recordingExpandedWidth.floatValue = service.settingsManager.getPrefs().getFloat("evt_rec_exp_w", 0.0f)
                    }
                    "evt_timer_exp_w", "evt_timer_exp_h", "evt_timer_compact_h" -> {
                        // Three-key reload for the timer, with defaults 0, 120 and 0.
                        service.timerCompactHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_timer_compact_h", 0.0f)
                        service.timerExpandedHeight.floatValue = service.settingsManager.getPrefs().getFloat("evt_timer_exp_h", 120.0f)
                        service.timerExpandedWidth.floatValue = service.settingsManager.getPrefs().getFloat("evt_timer_exp_w", 0.0f)
                    }
                    "disable_landscape_rotation" -> {
                        // Landscape mode is true only when the current configuration is landscape
                        // and the preference is false. In landscape with the preference set to
                        // true it becomes false. In portrait it is false whatever the preference
                        // says.
                        service.landscapeMode.value = (service.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) && !service.settingsManager.prefs.getBoolean("disable_landscape_rotation", false)
                        // Layout is requested before refresh, so the refresh runs after the new
                        // landscape flag has been written.
                        service.requestLayoutUpdate()
                        service.refreshIsland()
                    }
                    "hide_when_idle" -> {
                        // Defaults to false; refresh follows so the island can be shown or hidden
                        // at once.
                        service.hideWhenIdle.value = service.settingsManager.getPrefs().getBoolean("hide_when_idle", false)
                        service.refreshIsland()
                    }
                    "hide_in_landscape" -> {
                        // Defaults to false; the refresh lets the island react immediately in the
                        // current orientation.
                        service.hideInLandscape.value = service.settingsManager.getPrefs().getBoolean("hide_in_landscape", false)
                        service.refreshIsland()
                    }
                    "landscape_notifications_enabled" -> {
                        // Only the flag is stored; no refresh or layout request follows in this
                        // branch.
                        service.landscapeNotificationsEnabled.value = service.settingsManager.getPrefs().getBoolean("landscape_notifications_enabled", false)
                    }
                    "privacy_indicators_enabled" -> {
                        // The value comes from the settings manager, while the check below asks
                        // the service, so clearing depends on what the service reports.
                        service.privacyIndicatorsEnabled.value = service.settingsManager.isPrivacyIndicatorsEnabled()
                        if (!service.isPrivacyIndicatorsEnabled()) {
                            // On disable, both indicators are forced off and the island refreshed;
                            // enabling leaves them as they are until something else sets them.
                            service.micInUse.value = false
                            service.cameraInUse.value = false
                            service.refreshIsland()
                        }
                    }
                    else -> {
                        // Ignore
                    }
                }
                // None of the named cases start with "anim_", so such keys reach the ignore branch
                // first and are then counted here. For example, two successive "anim_" changes
                // move the version from 5 to 7, giving one value that changes whenever any of
                // these settings changes.
                if (key != null && key.startsWith("anim_")) {
                    service.animationSettingsVersion.value = service.animationSettingsVersion.value + 1
                }
            }
            else -> {
                // DynamicIslandAccessibilityService, shorter key set
                val service = target as DynamicIslandAccessibilityService
                // This key set differs from kind 1. Keys handled only there, such as the call or
                // music flags, are ignored here, while "auto_disable_motion_blur" and
                // "overlap_status_bar" are handled only here. Nothing is logged in this branch.
                when(key) {
                    "animation_profile" -> {
                        // Same profile as kind 1, read through property syntax instead of the
                        // getter call.
                        service.animationStyle.value = service.settingsManager.animationProfile
                    }
                    "status_bar_mode" -> {
                        service.statusBarMode.value = service.settingsManager.getPrefs().getInt("status_bar_mode", 1)
                    }
                    "lock_position" -> {
                        service.lockPosition.value = service.settingsManager.getPrefs().getBoolean("lock_position", true)
                    }
                    "island_offset_x" -> {
                        service.requestLayoutUpdate()
                    }
                    "island_offset_y" -> {
                        service.requestLayoutUpdate()
                    }
                    "liquid_surface_tension" -> {
                        service.liquidSurfaceTension.value = service.settingsManager.getPrefs().getFloat("liquid_surface_tension", 1.0f)
                    }
                    "liquid_refraction" -> {
                        service.liquidRefraction.value = service.settingsManager.getPrefs().getFloat("liquid_refraction", 0.11f)
                    }
                    "island_color" -> {
                        service.islandColor.value = service.settingsManager.getPrefs().getInt("island_color", 0xFF000000.toInt())
                    }
                    "island_opacity" -> {
                        service.islandOpacity.value = service.settingsManager.getPrefs().getFloat("island_opacity", 1.0f)
                    }
                    "expanded_corner_radius" -> {
                        service.expandedCornerRadius.value = service.settingsManager.getPrefs().getInt("expanded_corner_radius", 44)
                    }
                    "feature_hotspot_enabled" -> {
                        // Unlike kind 1, no refresh follows, so the new value takes effect only
                        // when something else redraws the island.
                        service.hotspotFeatureEnabled.value = service.settingsManager.getPrefs().getBoolean("feature_hotspot_enabled", true)
                    }
                    "feature_wifi_enabled" -> {
                        service.wifiEnabled.value = service.settingsManager.prefs.getBoolean("feature_wifi_enabled", true)
                        // Only the pending alert is cleared on disable; there is no refresh call
                        // in this branch.
                        if (!service.wifiEnabled.value) {
                            service.wifiAlertPending.value = false
                        }
                    }
                    "feature_dnd_enabled" -> {
                        service.dndEnabled.value = service.settingsManager.prefs.getBoolean("feature_dnd_enabled", true)
                        if (!service.dndEnabled.value) {
                            // On disable this branch clears dndActive, and it does not refresh the
                            // island.
                            service.dndActive.value = false
                        }
                    }
                    "adaptive_gestures" -> {
                        service.adaptiveGestures.value = service.settingsManager.prefs.getBoolean("adaptive_gestures", true)
                    }
                    "adaptive_gesture_music" -> {
                        service.adaptiveGestureMusic.value = service.settingsManager.getPrefs().getBoolean("adaptive_gesture_music", true)
                    }
                    "adaptive_gesture_notification" -> {
                        service.adaptiveGestureNotification.value = service.settingsManager.getPrefs().getBoolean("adaptive_gesture_notification", true)
                    }
                    "click_animation_enabled" -> {
                        service.clickAnimationEnabled.value = service.settingsManager.getPrefs().getBoolean("click_animation_enabled", true)
                    }
                    "privacy_indicators_enabled" -> {
                        // Only the flag is copied; microphone and camera indicators are not
                        // cleared here as they are in kind 1.
                        service.privacyIndicatorsEnabled.value = service.settingsManager.isPrivacyIndicatorsEnabled
                    }
                    "motion_blur_enabled" -> {
                        // Here the flag defaults to true and is stored, while kind 1 ignores this
                        // key.
                        service.motionBlurEnabled.value = service.settingsManager.getPrefs().getBoolean("motion_blur_enabled", true)
                    }
                    "auto_disable_motion_blur" -> {
                        // Defaults to false when the key is absent.
                        service.autoDisableMotionBlur.value = service.settingsManager.getPrefs().getBoolean("auto_disable_motion_blur", false)
                    }
                    "overlap_status_bar" -> {
                        // Nothing is stored; the layout request is the only reaction, so layout
                        // code reads this setting itself.
                        service.requestLayoutUpdate()
                    }
                    else -> {
                        // Ignore
                    }
                }
                // Same version bump as kind 1: it runs after the when, for any key starting with
                // "anim_", and null keys are excluded.
                if (key != null && key.startsWith("anim_")) {
                    service.animationSettingsVersion.value = service.animationSettingsVersion.value + 1
                }
            }
        }
    }
}
