/*
 * Applies the saved app language before the activity's context is attached, then shows
 * edge-to-edge Compose content. attachBaseContext repeats the encrypted-to-plain settings
 * migration, reads app_language, and wraps the base context in one set to that locale unless the
 * value is default.
 */
package com.example.liquidisland

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.ui2.ActivityContent
import java.util.Locale
import secureprefs.EncryptedPrefs
import androidx.security.crypto.MasterKeys

class MainActivity : ComponentActivity() {

    companion object {
        const val SPLASH_DELAY = 0
    }

    override fun attachBaseContext(newBase: Context) {
        // Preferences are read from newBase because this activity has no base context of its own
        // until super.attachBaseContext runs.
        val prefs = newBase.getSharedPreferences("settings", MODE_PRIVATE)
        
        // Migrate encrypted settings to regular SharedPreferences
        val securePrefs = newBase.getSharedPreferences("secure_settings", Context.MODE_PRIVATE)
        if (securePrefs.all.isNotEmpty()) {
            try {
                val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
                val encryptedPrefs = EncryptedPrefs.create(newBase, masterKeyAlias)
                
                val editor = prefs.edit()
                // The same copy rules apply as at application start: only five value types move
                // across, and existing plain keys are overwritten.
                for ((key, value) in encryptedPrefs.all) {
                    when (value) {
                        is String -> editor.putString(key, value)
                        is Int -> editor.putInt(key, value)
                        is Long -> editor.putLong(key, value)
                        is Float -> editor.putFloat(key, value)
                        is Boolean -> editor.putBoolean(key, value)
                    }
                }
                editor.apply()

                // Delete migrated data from secure store
                encryptedPrefs.edit().clear().apply()
            } catch (e: Exception) {
                // Ignore migration error to avoid app crash
            }
        }

        // A missing entry falls back to en, so only an explicit default value keeps the device
        // locale.
        val langCode = prefs.getString("app_language", "en")
        
        if (langCode != "default") {
            val locale = Locale(langCode ?: "en")
            // This also changes the process-wide default Locale, not just this activity's
            // resources.
            Locale.setDefault(locale)
            val config = newBase.resources.configuration
            config.setLocale(locale)
            // The returned context carries the chosen locale, and attaching it makes this
            // activity's resources resolve strings for that language.
            val context = newBase.createConfigurationContext(config)
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Both light and dark mode use transparent scrims, so content draws behind the system
        // bars.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                lightScrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT
            )
        )

        setContent {
            ActivityContent(this, 1)()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code is logged, and the grant results are not inspected here.
        if (requestCode == 9012) {
            Log.d("LiquidIsland", "Telephony permissions result received")
        }
    }
}
