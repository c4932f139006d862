/*
 * At process start, copies settings from an encrypted preference store into the plain settings
 * file, then uses the analytics_enabled flag to switch Crashlytics and Analytics collection. It
 * also records the result of an app signature check as a Crashlytics key and flushes pending crash
 * reports when collection is on. Failures in the migration or in Firebase setup are caught, so
 * startup continues.
 */
package com.example.liquidisland

import android.app.Application
import android.util.Log
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import effects.DrawEffects
import secureprefs.EncryptedPrefs
import androidx.security.crypto.MasterKeys

class LiquidIslandApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // Migrate encrypted settings to regular SharedPreferences
        val settingsPrefs = getSharedPreferences("settings", MODE_PRIVATE)
        val securePrefs = getSharedPreferences("secure_settings", MODE_PRIVATE)

        // The migration runs only when the secure_settings file holds an entry, so the key and the
        // encrypted store are not opened otherwise.
        if (securePrefs.all.isNotEmpty()) {
            try {
                val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                val encryptedPrefs = EncryptedPrefs.create(this, masterKeyAlias)
                
                val editor = settingsPrefs.edit()
                for ((key, value) in encryptedPrefs.all) {
                    // Only String, Int, Long, Float and Boolean values are copied, so other types
                    // such as string sets are dropped, and keys already in settings are
                    // overwritten.
                    when (value) {
                        is String -> editor.putString(key, value)
                        is Int -> editor.putInt(key, value)
                        is Long -> editor.putLong(key, value)
                        is Float -> editor.putFloat(key, value)
                        is Boolean -> editor.putBoolean(key, value)
                    }
                }
                editor.apply()

                encryptedPrefs.edit().clear().apply()
            } catch (e: Exception) {
                // Ignore migration error to avoid app crash
            }
        }

        // apply updates the in-memory preferences at once, so a migrated flag is seen here, and
        // with no stored flag collection defaults to on.
        val isEnabled = settingsPrefs.getBoolean("analytics_enabled", true)
        
        try {
            Firebase.crashlytics.setCrashlyticsCollectionEnabled(isEnabled)
            Firebase.analytics.setAnalyticsCollectionEnabled(isEnabled)
            
            // Tamper Check
            val isAuthentic = DrawEffects.isSignatureValid(this)
            // The result is stored whether or not collection is enabled.
            Firebase.crashlytics.setCustomKey("is_authentic", isAuthentic)
            if (!isAuthentic) {
                Firebase.crashlytics.log("Security Breach: App signature mismatch!")
            }

            if (isEnabled) {
                // Flush pending crash reports
                Firebase.crashlytics.sendUnsentReports()
                Log.d("LiquidIsland", "Crashlytics: Ordered sending unsent reports")
            }
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Failed to initialize Firebase in Application: ${e.message}")
        }
    }
}
