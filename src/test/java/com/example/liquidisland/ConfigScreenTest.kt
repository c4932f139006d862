package com.example.liquidisland

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.core.content.FileProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.ui.composables.ConfigScreen
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * A tall screen keeps dialogs and list buttons reachable, since most clicks here do not scroll.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ConfigScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val activity get() = compose.activity
    private val prefs get() = activity.getSharedPreferences("settings", 0)
    private val profiles get() = File(activity.filesDir, "profiles").apply { mkdirs() }

    @Before
    fun setUp() {
        // FileProvider keeps its roots in a static cache; Robolectric gives each test new folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
        // 150 keeps the current settings apart from the profiles' 200 and 300; analytics_enabled
        // stays false through reset.
        prefs.edit().putFloat("island_width", 150f).putBoolean("analytics_enabled", false).commit()
    }

    /**
     * The smallest profile apply accepts: format_version 1, the name and the settings to write.
     */
    private fun profile(name: String, json: String = """{"format_version":1,"profile_name":"$name","settings":{"island_width":200}}""") =
        File(profiles, "$name.json").apply { writeText(json) }

    private fun show() = compose.setContent { ConfigScreen(onBack = {}) }

    // A tap on the name (not the card's centre, which may fall on a chip) asks to apply the profile.
    private fun card(name: String) = compose.onNodeWithText(name, useUnmergedTree = true).performClick()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun createSavesTheSettingsUnderASanitizedFileName() {
        show()
        compose.onNodeWithText("Create profile").performClick()
        // The name is trimmed; '/' and '?' become '_' only in the file name, and spaces and
        // Cyrillic stay.
        compose.onNode(hasSetTextAction()).performTextInput("  Мой/prof ё?  ")
        compose.onNodeWithText("Save").performClick()

        val saved = JSONObject(File(profiles, "Мой_prof ё_.json").readText())
        assertEquals("Мой/prof ё?", saved.getString("profile_name"))
        assertEquals(150.0, saved.getJSONObject("settings").getDouble("island_width"), 0.0)
        assertEquals("Profile \"Мой/prof ё?\" saved", toast())
        compose.onNodeWithText("Мой/prof ё?").assertExists()
    }

    @Test
    fun applyWritesTheProfileAndRefusesAnOlderFormat() {
        profile("Work")
        // Version 0 is refused, and island_width keeps the 200 that the first apply wrote.
        profile("Old", """{"format_version":0,"profile_name":"Old","settings":{"island_width":300}}""")
        show()
        card("Work")
        compose.onNodeWithText("Apply").performClick()
        assertEquals(200f, prefs.getFloat("island_width", 0f))
        assertEquals("Profile \"Work\" applied", toast())

        card("Old")
        compose.onNodeWithText("Apply").performClick()
        assertEquals(200f, prefs.getFloat("island_width", 0f))
        assertEquals("Could not read the file: Invalid config format", toast())
    }

    @Test
    fun renameAndDelete() {
        profile("Work")
        show()
        compose.onNodeWithContentDescription("Rename").performClick()
        // Replacement, not appending: the field ends up holding only "Home".
        compose.onNode(hasSetTextAction()).performTextReplacement("Home")
        compose.onNodeWithText("Save").performClick()
        // Renaming moves the file as well as changing the stored name.
        assertFalse(File(profiles, "Work.json").exists())
        assertEquals("Home", JSONObject(File(profiles, "Home.json").readText()).getString("profile_name"))
        assertEquals("Profile renamed", toast())

        compose.onNodeWithContentDescription("Delete").performClick()
        // The first Delete is the card's icon; this one is the dialog's confirm button.
        compose.onNodeWithText("Delete").performClick()
        assertEquals(0, profiles.list()!!.size)
        assertEquals("Profile deleted", toast())
        compose.onNodeWithText("No saved profiles yet").assertExists()
    }

    /**
     * Share goes out as a chooser wrapping ACTION_SEND with a content URI; reading through the
     * resolver proves the file provider serves the file.
     */
    private fun sharedJson(): JSONObject {
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Only the part before the file name is checked, because the file name is not fixed.
        assertEquals("content://com.example.liquidisland.fileprovider/configs/", uri.toString().substringBeforeLast('/') + "/")
        return JSONObject(activity.contentResolver.openInputStream(uri)!!.bufferedReader().readText())
    }

    @Test
    fun shareSendsAProfileOrTheCurrentSettingsThroughTheFileProvider() {
        profile("Work")
        show()
        // The card's icon shares that profile; the Share button below shares the current settings.
        compose.onNodeWithContentDescription("Share").performClick()
        assertEquals("Work", sharedJson().getString("profile_name"))

        compose.onNodeWithText("Share").performClick()
        assertEquals(150.0, sharedJson().getJSONObject("settings").getDouble("island_width"), 0.0)
    }

    /**
     * Answers the document picker's request with RESULT_OK and a file URI to the written file.
     */
    private fun import(content: String) {
        val picked = File(activity.cacheDir, "picked.json").apply { writeText(content) }
        compose.onNodeWithText("Import").performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // waitForIdle lets the result's work and recomposition finish before the asserts.
        compose.waitForIdle()
    }

    @Test
    fun importSavesAUniqueProfileWithoutApplyingIt() {
        profile("Work")
        show()
        import("""{"format_version":1,"profile_name":"Work","settings":{"island_width":300}}""")
        // A taken name gets " (1)"; in the file name the parentheses become '_', as in create.
        assertEquals("Work (1)", JSONObject(File(profiles, "Work _1_.json").readText()).getString("profile_name"))
        // Import only saves: the current width stays 150.
        assertEquals(150f, prefs.getFloat("island_width", 0f))
        assertEquals("Profile \"Work (1)\" imported", toast())
        compose.onNodeWithText("Work (1)").assertExists()
    }

    @Test
    fun aBrokenFileGivesTheErrorToastAndWritesNothing() {
        show()
        import("{ not json")
        assertTrue(toast().startsWith("Could not read the file: "))
        // A broken import leaves the profiles folder empty.
        assertEquals(0, profiles.list()!!.size)
    }

    @Test
    fun resetPutsTheProfileSettingsBackToTheirDefaults() {
        show()
        compose.onNodeWithText("Reset").performClick()
        compose.onNodeWithText("Yes, reset").performClick()
        // Reset removes the profile keys instead of writing defaults, and analytics_enabled is
        // left alone.
        assertFalse(prefs.contains("island_width"))
        assertFalse(prefs.getBoolean("analytics_enabled", true))
        compose.onNodeWithText("Yes, reset").assertDoesNotExist()
    }
}
