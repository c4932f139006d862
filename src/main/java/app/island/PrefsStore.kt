package app.island

import android.content.Context
import android.content.SharedPreferences

/**
 * Единый источник правды для всех настроек приложения (обычные SharedPreferences).
 */
class PrefsStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    val isPrivacyIndicatorsEnabled: Boolean get() = prefs.getBoolean("privacy_indicators_enabled", true)
    val islandOffsetY:  Float get() = prefs.getFloat("island_offset_y", -4f)
    val appTheme:       String get() = prefs.getString("app_theme", "dark") ?: "dark"
    val islandWidth:  Float get() = prefs.getFloat("island_width", 101.3f)

    init {
        // Однократный перенос значений из старого хранилища с последующей его очисткой
        val legacy = context.getSharedPreferences("secure_settings", Context.MODE_PRIVATE)
        // Migration runs only while the old store still holds entries; any failure is swallowed so
        // construction never throws, and the next construction retries.
        if (legacy.all.isNotEmpty()) try {
            // q1.c_2.a and q1.b_2.a are used as they stand; their result must expose all and
            // edit() like SharedPreferences.
            val key = q1.c_2.a(q1.c_2.a)
            val old = q1.b_2.a(context, key)
            val out = prefs.edit()
            for ((k, v) in old.all) {
                // Only the five primitive-like types are copied; string sets and other values are
                // dropped silently.
                when (v) {
                    is String -> out.putString(k, v)
                    is Int -> out.putInt(k, v)
                    is Long -> out.putLong(k, v)
                    is Float -> out.putFloat(k, v)
                    is Boolean -> out.putBoolean(k, v)
                }
            }
            // New values are queued before the old store is cleared, so a crash between the two
            // leaves a copy rather than losing data.
            out.apply()
            old.edit().clear().apply()
        } catch (_: Exception) {}
    }

    // ─── Animation profile accessor ───────────────────────────────────────────
    val animationProfile: String get() = prefs.getString("animation_profile", "Fluid") ?: "Fluid"
}
