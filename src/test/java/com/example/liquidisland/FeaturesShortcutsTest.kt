package com.example.liquidisland

import android.Manifest
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.ui.composables.FeaturesScreen
import app.ui.composables.ShortcutsScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeaturesShortcutsTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Read fresh on each access from the same "settings" file the screens write.
     */
    private val prefs: SharedPreferences get() = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0)

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun eachEventSwitchWritesItsFeatureKey() {
        compose.setContent { FeaturesScreen() }
        // Every switch starts on, so one click must write false under feature_<key>_enabled.
        val keys = mapOf(
            "Notifications" to "notifications", "Calls" to "calls", "Music" to "music",
            "Voice recorder" to "voice_recorder", "Screen recorder" to "screen_recorder",
            "Low battery alert" to "battery", "Ringer mode" to "ringer", "Hotspot" to "hotspot",
            "Do not disturb" to "dnd", "Wi-Fi" to "wifi",
        )
        for ((label, key) in keys) {
            click(label)
            // The label is the assertion message, so a failure names the switch.
            assertEquals(label, false, prefs.getBoolean("feature_${key}_enabled", true))
        }
    }

    @Test
    fun albumArtZoomShowsOnlyWhileMusicIsOn() {
        compose.setContent { FeaturesScreen() }
        // Album art zoom starts on and shows while Music is on.
        click("Album art zoom")
        assertEquals(false, prefs.getBoolean("album_art_zoom_enabled", true))
        // Turning Music off hides the row, and turning it on shows it again.
        click("Music")
        compose.onNodeWithText("Album art zoom").assertDoesNotExist()
        click("Music")
        compose.onNodeWithText("Album art zoom").assertExists()
    }

    @Test
    fun experimentalSwitchesAndPermissionCheck() {
        compose.setContent { FeaturesScreen() }
        val app = RuntimeEnvironment.getApplication()
        // The grant command is shown with this app's own package name.
        compose.onNodeWithText("adb shell pm grant ${app.packageName} android.permission.WRITE_SECURE_SETTINGS").assertExists()
        click("Low power mode toggle")
        click("Mock Face ID on Lock Screen")
        assertEquals(true, prefs.getBoolean("experimental_lpm_enabled", false))
        assertEquals(true, prefs.getBoolean("dev_lock_animation", false))

        // The permission is not granted at first; each click checks it anew, so the second shows
        // GRANTED.
        click("Check Permission")
        compose.onNodeWithText("Status: DENIED").assertExists()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS)
        click("Check Permission")
        compose.onNodeWithText("Status: GRANTED").assertExists()
    }

    @Test
    fun gestureSwitchesAndAdaptiveSheet() {
        compose.setContent { ShortcutsScreen() }
        // Island gestures and Adaptive start on and Only when empty starts off; each click flips
        // one.
        click("Island gestures")
        click("Only when empty")
        click("Adaptive")
        assertEquals(false, prefs.getBoolean("gestures_enabled", true))
        assertEquals(true, prefs.getBoolean("gestures_only_idle", false))
        assertEquals(false, prefs.getBoolean("adaptive_gestures", true))
        // The sheet's settings button is there only while Adaptive is on.
        compose.onNodeWithContentDescription("Settings").assertDoesNotExist()
        click("Adaptive")
        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Music").performClick()
        compose.onNodeWithText("Notifications").performClick()
        assertEquals(false, prefs.getBoolean("adaptive_gesture_music", true))
        assertEquals(false, prefs.getBoolean("adaptive_gesture_notification", true))
    }

    @Test
    fun pickedActionsAreStoredAndShownAgainOnReopen() {
        // Leaving and re-entering the composition shows the picks are read back from settings, not
        // kept in remembered state.
        var open by mutableStateOf(true)
        compose.setContent { if (open) ShortcutsScreen() }
        val picks = listOf(
            Triple("Swipe left", "Flashlight", "swipe_left_action" to "flashlight"),
            Triple("Swipe right", "Next track", "swipe_right_action" to "next_track"),
            Triple("Double tap", "Previous track", "double_tap_action" to "prev_track"),
            Triple("Long press", "Dismiss notification", "long_press_action" to "dismiss_notification"),
        )
        for ((row, action, stored) in picks) {
            click(row)
            // The action list can reach past the screen, hence the scroll.
            compose.onNodeWithText(action).performScrollTo().performClick()
            assertEquals(stored.second, prefs.getString(stored.first, null))
        }
        open = false
        compose.waitForIdle()
        open = true
        // After reopening, each row must show its picked action.
        for ((row, action) in picks) compose.onNode(hasText(row) and hasText(action)).assertExists()
    }
}
