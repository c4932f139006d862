package com.example.liquidisland

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import secureprefs.EncryptedPrefs
import androidx.security.crypto.MasterKeys
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private val app = ApplicationProvider.getApplicationContext<LiquidIslandApplication>()
    private val settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE)

    @Test
    fun secureSettingsAreMovedIntoSettings() {
        // EncryptedPrefs needs a master key from an AndroidKeyStore provider. The finally block
        // removes it so later tests in the JVM run without one.
        FakeAndroidKeyStore.install()
        try {
            val secure = EncryptedPrefs.create(app, MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC))
            secure.edit().putString("app_theme", "light").putFloat("island_width", 150f).putBoolean("analytics_enabled", false).commit()

            // Robolectric already created the application before the data existed, so onCreate
            // runs again to migrate it.
            app.onCreate()

            assertEquals("light", settings.getString("app_theme", null))
            assertEquals(150f, settings.getFloat("island_width", 0f))
            assertEquals(false, settings.getBoolean("analytics_enabled", true))
            // Reopening the encrypted store shows the migration emptied it, not just copied it.
            assertTrue(EncryptedPrefs.create(app, MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)).all.isEmpty())
        } finally {
            Security.removeProvider("AndroidKeyStore")
        }
    }

    @Test
    fun aFailedMigrationLeavesTheAppRunning() {
        // Without a keystore the encrypted store cannot be opened.
        app.getSharedPreferences("secure_settings", Context.MODE_PRIVATE).edit().putString("x", "y").commit()

        // The raw secure_settings file holds data, so the migration is attempted, and it fails
        // without a keystore.
        app.onCreate()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Nothing is half-copied into settings, and the activity still starts.
        assertTrue(settings.all.isEmpty())
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun theTamperCheckReportsAnUnknownSignature() {
        app.onCreate()

        val crashlytics = FirebaseCrashlytics.getInstance()
        assertEquals(false, crashlytics.customKeys["is_authentic"])
        assertTrue("Security Breach: App signature mismatch!" in crashlytics.logs)
    }

    @Test
    fun appLanguageReachesTheActivityConfiguration() {
        // Stored before the activity is built, because the locale is applied while it is created.
        settings.edit().putString("app_language", "ru").commit()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("ru", activity.resources.configuration.locales[0].language)
    }
}
