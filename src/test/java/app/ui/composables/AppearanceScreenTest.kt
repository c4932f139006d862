package app.ui.composables

import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.liquidisland.MainActivity
import com.example.liquidisland.R
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppearanceScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private val settings get() = compose.activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
    /**
     * The language switch may move the JVM default locale; it is restored so later tests still
     * match English labels.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun show() = compose.runOnUiThread { compose.activity.setContent { AppearanceScreen() } }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun aLanguageChangeRestartsTheActivityInThatLanguage() {
        show()
        // The picker row shows the current language, English; a click opens the list.
        click("English")
        compose.onNodeWithText("Українська").performClick()

        assertEquals("uk", settings.getString("app_language", null))
        // The activity finishes and restarts; the next one, built from the intent it started, must
        // load Ukrainian strings.
        assertTrue(compose.activity.isFinishing)
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(compose.activity).nextStartedActivity).use {
            assertEquals("Надати доступ до спеціальних можливостей", it.setup().get().getString(R.string.grant_accessibility))
        }
    }

    @Test
    fun themeAndSliderValuesAreStored() {
        show()
        click("Light")
        click("Show slider values")

        assertEquals("light", settings.getString("app_theme", null))
        assertTrue(settings.getBoolean("show_slider_values", false))
    }

    @Test
    fun analyticsConsentSwitchesCollectionAtOnce() {
        show()
        click("Analytics and crash reports")

        // The read defaults to true, so false proves the switch wrote the key rather than leaving
        // it missing.
        assertFalse(settings.getBoolean("analytics_enabled", true))
        assertFalse(FirebaseCrashlytics.getInstance().collectionEnabled)
        assertFalse(Firebase.analytics.collectionEnabled)
    }

    @Test
    fun aWrongOrEmptyKeyUnlocksNothing() {
        show()
        // With the key field empty, Unlock stays disabled.
        compose.onNodeWithText("Unlock").performScrollTo().assertIsNotEnabled()

        compose.onNode(hasSetTextAction()).performTextInput("not the key")
        compose.onNodeWithText("Unlock").assertIsEnabled().performClick()
        compose.onNodeWithText("Incorrect key").assertIsDisplayed()
        // Input appends, so the field holds "not the key!"; this time it is sent through the
        // keyboard action instead of the button.
        compose.onNode(hasSetTextAction()).performTextInput("!")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.onNodeWithText("Incorrect key").assertIsDisplayed()

        assertFalse(settings.getBoolean("dev_unlocked", false))
        compose.onNodeWithText("Revoke access").assertDoesNotExist()
    }

    @Test
    fun theUnlockedGetTheDeveloperTools() {
        show()
        // This is set after show(), so the tools appear only if the screen follows changes to
        // settings.
        settings.edit().putBoolean("dev_unlocked", true).commit()
        val crashlytics = FirebaseCrashlytics.getInstance()

        click("Test Error")
        // The report message is this fixed text, whatever the UI language.
        assertEquals("Тестовая нефатальная ошибка (Developer Menu)", crashlytics.sentReports.last().message)
        val queued = Exception("queued")
        // An exception recorded outside the screen must also go out with Force Send Reports.
        crashlytics.recordException(queued)
        click("Force Send Reports")
        assertTrue(queued in crashlytics.sentReports)

        click("Revoke access")
        // With a default of true, false means revoke stored false.
        assertFalse(settings.getBoolean("dev_unlocked", true))
        compose.onNodeWithText("Unlock").performScrollTo().assertIsDisplayed()
    }
}
