package secureprefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences

/** The legacy encrypted settings store "secure_settings", which start-up drains into "settings". */
object EncryptedPrefs {
    /**
     * Keys use AES-256-SIV, which is deterministic, so the same name always finds the same entry;
     * values use AES-256-GCM.
     */
    fun create(context: Context, masterKeyAlias: String): SharedPreferences =
        EncryptedSharedPreferences.create(
            "secure_settings",
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
}
