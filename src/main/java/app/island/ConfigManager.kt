/*
 * Exports the app's typed settings as a JSON document, lists saved profile files, and shares a
 * fresh export through the system share sheet. toJson reads every key in the four companion key
 * lists from PrefsStore's SharedPreferences, using the getter that matches the list. When a key is
 * unset it falls back to defaultFor or to the type's zero value, and it nests the results under
 * "settings" next to the metadata. shareConfig writes that JSON to a cache file and hands a
 * FileProvider URI to a chooser. listProfiles only reads JSON files already in the profiles
 * directory.
 */
package app.island

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * The suppression covers the int-flags getPackageInfo overload called in toJson.
 */
@Suppress("DEPRECATION")
class ConfigManager(val context: Context) {

    /**
     * Every method here uses this store, and toJson reads its prefs directly, so an export holds
     * whatever the "settings" file contains at call time.
     */
    val store = PrefsStore(context)

    /**
     * Returns files/profiles in app-private storage and creates the directory on first use.
     */
    fun getProfilesDir(): File {
        val dir = File(context.filesDir, "profiles")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /**
     * Builds the export with metadata at the top level and one entry per listed key under
     * "settings". The output is pretty-printed with an indent of two spaces.
     */
    fun toJson(): String {
        val prefs = store.prefs
        val root = JSONObject()
        root.put("format_version", 1)
        // Falls back to "?" both when versionName is null and when the package lookup throws, so a
        // failed lookup never aborts the export.
        root.put("app_version", try { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "?" } catch (_: Exception) { "?" })
        // Epoch milliseconds; listProfiles sorts profiles on this field.
        root.put("timestamp", System.currentTimeMillis())
        root.put("device", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL)

        val settings = JSONObject()
        // Floats are widened to Double for JSONObject, so a stored 101.3f appears as
        // 101.30000305175781. Keys with no defaultFor entry, such as island_offset_x, export 0.0
        // when unset.
        FLOAT_KEYS.forEach { k -> settings.put(k, prefs.getFloat(k, defaultFor(k) as? Float ?: 0f).toDouble()) }
        BOOLEAN_KEYS.forEach { k -> settings.put(k, prefs.getBoolean(k, defaultFor(k) as? Boolean ?: false)) }
        INT_KEYS.forEach { k -> settings.put(k, prefs.getInt(k, defaultFor(k) as? Int ?: 0)) }
        STRING_KEYS.forEach { k -> settings.put(k, prefs.getString(k, defaultFor(k) as? String ?: "")) }
        root.put("settings", settings)
        return root.toString(2)
    }

    /**
     * Returns profiles newest first by timestamp. Files that fail to read or parse are dropped,
     * and a null listFiles result gives an empty list.
     */
    fun listProfiles(): List<ProfileInfo> {
        val dir = getProfilesDir()
        return dir.listFiles(JsonFileFilter())?.mapNotNull { file ->
            try {
                val content = file.readText()
                val json = JSONObject(content)
                // Each field falls back when absent. The name becomes the file name before its
                // last dot (work.json gives work), the timestamp becomes the file's modification
                // time, and the device becomes "?". settingsCount is the number of keys in
                // "settings", or 0 if that object is missing.
                ProfileInfo(
                    name = json.optString("profile_name", file.name.substringBeforeLast(".")),
                    fileName = file.name,
                    timestamp = json.optLong("timestamp", file.lastModified()),
                    device = json.optString("device", "?"),
                    settingsCount = json.optJSONObject("settings")?.length() ?: 0
                )
            } catch (_: Exception) { null }
        }?.sortedByDescending { it.timestamp } ?: emptyList()
    }

    /**
     * Writes a fresh export to cache/configs and opens a chooser so another app can receive it.
     */
    fun shareConfig() {
        val json = toJson()
        val shareDir = File(context.cacheDir, "configs")
        if (!shareDir.exists()) shareDir.mkdirs()
        // The name carries the local time as yyyyMMdd_HHmmss; Locale.US keeps the digits ASCII
        // whatever the device locale is.
        val file = File(shareDir, "liquid_config_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())}.json")
        file.writeText(json)
        // getUriForFile throws IllegalArgumentException unless the authority
        // packageName.fileprovider is configured to cover this cache directory.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/json"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_SUBJECT, "Liquid Island Config")
            // Lets the receiving app read the content URI without holding any file permission of
            // its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context without NEW_TASK throws.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // The chooser is the activity actually started, so it needs NEW_TASK as well.
        context.startActivity(Intent.createChooser(shareIntent, "Share Config").apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    }

    companion object {

        @JvmStatic
        fun sanitizeFileName(name: String): String {
            val pattern = Pattern.compile("[^a-zA-Z\u0430-\u044f\u0410-\u042f\u0451\u04010-9_\\- ]")
            val matcher = pattern.matcher(name)
            return matcher.replaceAll("_").take(100)
        }

        // Default values used when a setting has not been stored yet; null means the type's zero value
        private fun defaultFor(key: String): Any? = when (key) {
            "island_width" -> 101.3f
            "island_height" -> 36f
            "corner_radius" -> 18f
            "opacity", "island_opacity", "liquid_surface_tension" -> 1f
            "blur_radius" -> 10f
            "island_offset_y" -> -4f
            "liquid_refraction" -> 0.11f
            "evt_music_exp_h", "anim_corner_stiffness" -> 200f
            "evt_call_exp_h" -> 180f
            "evt_rec_exp_h", "evt_ringer_exp_h" -> 80f
            "evt_timer_exp_h", "evt_note_exp_h" -> 120f
            "evt_battery_exp_h" -> 90f
            "anim_expand_stiffness" -> 150f
            "anim_expand_damping" -> 0.55f
            "anim_collapse_stiffness" -> 350f
            "anim_collapse_damping" -> 0.75f
            "anim_squash_expand" -> 1.08f
            "anim_squash_collapse" -> 0.95f
            "anim_press_scale" -> 0.92f
            "anim_bubble_stiffness" -> 500f
            "anim_bubble_gap" -> 8f

            "shadow_enabled", "overlap_status_bar", "click_animation_enabled",
            "vibration_enabled", "island_enabled", "lock_position",
            "border_enabled", "gestures_enabled", "adaptive_gestures",
            "feature_notifications_enabled", "feature_calls_enabled",
            "feature_voice_recorder_enabled", "feature_screen_recorder_enabled",
            "feature_music_enabled", "feature_battery_enabled", "feature_ringer_enabled",
            "motion_blur_enabled", "privacy_indicators_enabled", "feature_hotspot_enabled",
            "feature_dnd_enabled", "feature_wifi_enabled",
            "adaptive_gesture_music", "adaptive_gesture_notification" -> true

            "notification_timeout" -> 2
            "status_bar_mode" -> 1
            "island_color" -> -16777216
            "expanded_corner_radius" -> 44
            "anim_squash_duration" -> 600
            "anim_content_fade" -> 250

            "animation_profile" -> "Fluid"
            "notification_close_method" -> "Timer"
            "swipe_left_action" -> "volume_down"
            "swipe_right_action" -> "volume_up"
            "double_tap_action" -> "none"
            "long_press_action" -> "screenshot"
            "app_language" -> "en"
            "app_theme" -> "dark"
            "anim_preset" -> "Default"
            else -> null
        }

        /**
         * toJson reads these with getFloat, so each must be stored as a Float. Only keys in the
         * four lists are exported. The compact heights and expanded widths have no defaultFor
         * entry, so they export 0.0 when unset.
         */
        @JvmField
        val FLOAT_KEYS = listOf(
            "island_width", "island_height", "corner_radius", "opacity", "blur_radius",
            "island_offset_y", "island_offset_x", "liquid_refraction",
            "liquid_surface_tension", "island_opacity",
            "evt_music_compact_h", "evt_music_exp_h", "evt_music_exp_w",
            "evt_call_compact_h", "evt_call_exp_h", "evt_call_exp_w",
            "evt_rec_compact_h", "evt_rec_exp_h", "evt_rec_exp_w",
            "evt_timer_compact_h", "evt_timer_exp_h", "evt_timer_exp_w",
            "evt_note_compact_h", "evt_note_exp_h", "evt_note_exp_w",
            "evt_battery_compact_h", "evt_battery_exp_h", "evt_battery_exp_w",
            "evt_ringer_exp_h", "evt_ringer_exp_w",
            "anim_expand_stiffness", "anim_expand_damping",
            "anim_collapse_stiffness", "anim_collapse_damping",
            "anim_squash_expand", "anim_squash_collapse",
            "anim_corner_stiffness", "anim_press_scale",
            "anim_bubble_stiffness", "anim_bubble_gap"
        )

        /**
         * These are read with getBoolean. Keys absent from defaultFor, such as hide_in_landscape,
         * export false when unset.
         */
        @JvmField
        val BOOLEAN_KEYS = listOf(
            "shadow_enabled", "overlap_status_bar", "click_animation_enabled",
            "vibration_enabled", "island_enabled", "lock_position",
            "border_enabled", "hide_in_landscape", "hide_when_idle",
            "gestures_enabled", "gestures_only_idle", "adaptive_gestures",
            "feature_notifications_enabled", "feature_calls_enabled",
            "feature_voice_recorder_enabled", "feature_screen_recorder_enabled",
            "feature_music_enabled", "feature_battery_enabled", "feature_ringer_enabled",
            "experimental_lpm_enabled", "dev_lock_animation", "motion_blur_enabled",
            "auto_disable_motion_blur", "show_slider_values", "anim_use_custom",
            "privacy_indicators_enabled", "feature_hotspot_enabled", "feature_dnd_enabled",
            "feature_wifi_enabled", "dynamic_light_wave_enabled", "album_art_zoom_enabled",
            "adaptive_gesture_music", "adaptive_gesture_notification", "disable_landscape_rotation", "landscape_notifications_enabled"
        )

        /**
         * These are read with getInt, and all six have a defaultFor entry.
         */
        @JvmField
        val INT_KEYS = listOf(
            "notification_timeout", "status_bar_mode", "island_color",
            "expanded_corner_radius", "anim_squash_duration", "anim_content_fade"
        )

        /**
         * These are read with getString, and all nine have a defaultFor entry.
         */
        @JvmField
        val STRING_KEYS = listOf(
            "animation_profile", "notification_close_method",
            "swipe_left_action", "swipe_right_action",
            "double_tap_action", "long_press_action",
            "app_language", "app_theme", "anim_preset"
        )
    }
}
