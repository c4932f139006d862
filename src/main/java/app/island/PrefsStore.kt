/*
 * Wraps the private "settings" SharedPreferences with typed getters whose defaults match
 * ConfigManager's defaultFor. On construction it copies entries from an encrypted legacy store
 * into it. Each value getter is renamed for the JVM so that an explicit getX() function can
 * coexist for callers.
 */
package app.island

import android.content.Context
import android.content.SharedPreferences
import secureprefs.EncryptedPrefs
import androidx.security.crypto.MasterKeys

/**
 * Единый источник правды для всех настроек приложения (обычные SharedPreferences).
 */
class PrefsStore(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    fun getPrefs(): SharedPreferences = prefs
    val sharedPrefs: SharedPreferences get() = prefs

    @get:JvmName("privacyIndicatorsEnabled")
    val isPrivacyIndicatorsEnabled: Boolean get() = prefs.getBoolean("privacy_indicators_enabled", true)
    @get:JvmName("islandOffsetYValue")
    val islandOffsetY:  Float get() = prefs.getFloat("island_offset_y", -4f)
    @get:JvmName("appThemeValue")
    val appTheme:       String get() = prefs.getString("app_theme", "dark") ?: "dark"
    fun setAppTheme(theme: String) = prefs.edit().putString("app_theme", theme).apply()
    @get:JvmName("islandWidthValue")
    val islandWidth:  Float get() = prefs.getFloat("island_width", 101.3f)

    /**
     * This runs after prefs is assigned because initializers execute in declaration order; placing
     * it above prefs would leave prefs null here.
     */
    init {
        // Однократный перенос значений из старого хранилища с последующей его очисткой
        val legacy = context.getSharedPreferences("secure_settings", Context.MODE_PRIVATE)
        // Only the plain legacy file is checked for entries. Any exception from key creation,
        // decryption or copying is swallowed and skips the rest of the migration.
        if (legacy.all.isNotEmpty()) try {
            val key = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            val old = EncryptedPrefs.create(context, key)
            val out = prefs.edit()
            for ((k, v) in old.all) {
                // Only the five scalar types are copied, and other values such as string sets are
                // skipped. Copied keys overwrite same-named keys in settings.
                when (v) {
                    is String -> out.putString(k, v)
                    is Int -> out.putInt(k, v)
                    is Long -> out.putLong(k, v)
                    is Float -> out.putFloat(k, v)
                    is Boolean -> out.putBoolean(k, v)
                }
            }
            out.apply()
            // The legacy store is cleared only after the copy is applied, so a failure before this
            // line keeps the old values.
            old.edit().clear().apply()
        } catch (_: Exception) {}
    }

    // ─── Animation profile accessor ───────────────────────────────────────────
    @get:JvmName("animationProfileValue")
    val animationProfile: String get() = prefs.getString("animation_profile", "Fluid") ?: "Fluid"

    // The callers read these values in their getter form.
    fun isPrivacyIndicatorsEnabled(): Boolean = isPrivacyIndicatorsEnabled
    fun getIslandOffsetY(): Float = islandOffsetY
    fun getAppTheme(): String = appTheme
    fun getIslandWidth(): Float = islandWidth
    fun getAnimationProfile(): String = animationProfile
}
