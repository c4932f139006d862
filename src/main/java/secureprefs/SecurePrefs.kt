package secureprefs

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

/** The master key of the legacy encrypted settings store, kept in the Android keystore. */
object KeyAliasProvider {
    val alias: KeyGenParameterSpec get() = MasterKeys.AES256_GCM_SPEC

    fun getOrCreate(spec: KeyGenParameterSpec): String = MasterKeys.getOrCreate(spec)
}

/** The legacy encrypted settings store "secure_settings", which start-up drains into "settings". */
object EncryptedPrefs {
    fun create(context: Context, masterKeyAlias: String): SharedPreferences =
        EncryptedSharedPreferences.create(
            "secure_settings",
            masterKeyAlias,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
}
