package com.example.liquidisland

import android.content.Context
import android.os.Vibrator
import android.provider.Settings
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.ui.composables.SettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVibrator

/**
 * The Settings tab (jobs 8 to 14): each control stores its key in the preferences file "settings".
 * The screen is tall enough to show every section without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class SettingsScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private fun showScreen() = compose.setContent { MaterialTheme { SettingsScreen(rememberNavController(), {}) } }

    /** Shows the screen 200 dp wide and taps its Refraction track, then widens it to 400 dp, as a rotation does. */
    private fun showWidenedScreen() {
        // State, so the width change recomposes the screen without a second setContent.
        val width = mutableStateOf(200.dp)
        compose.setContent { MaterialTheme { Box(Modifier.width(width.value)) { SettingsScreen(rememberNavController(), {}) } } }
        // A first tap at 200 dp, so the slider has measured its old width before widening.
        slide("Refraction", at = 0.35f)
        width.value = 400.dp
        compose.waitForIdle()
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Taps the track of the slider under a label (the slider starts gap dp below the label) at a
     * fraction of its length; then, if dx is given, drags the thumb from the middle by dx widths.
     */
    private fun slide(label: String, at: Float = 0.5f, gap: Float = 0f, dx: Float? = null) {
        val dp = compose.density.density
        // 15 dp below the label's bottom, plus gap, falls on the track.
        val y = compose.onNodeWithText(label).fetchSemanticsNode().boundsInRoot.bottom + (gap + 15f) * dp
        // The track runs between the screen's and the section's 20 dp paddings on each side.
        compose.onRoot().performTouchInput { click(Offset(40f * dp + at * (width - 80f * dp), y)) }
        compose.waitForIdle()
        // With dx = 1 the drag ends a full width past the centre, beyond the track's end.
        if (dx != null) compose.onRoot().performTouchInput { swipe(Offset(centerX, y), Offset(centerX + dx * width, y)) }
        compose.waitForIdle()
    }

    @Test
    fun islandSwitchTurnsOverAndStoresIslandEnabled() {
        showScreen()
        tap("Island enabled")
        compose.onNodeWithText("Island enabled").assertIsOff()
        assertFalse(prefs.getBoolean("island_enabled", true))
    }

    @Test
    fun liquidMaterialSlidersStoreRefractionAndTension() {
        showScreen()
        slide("Refraction")
        slide("Surface tension")
        assertEquals(1f, prefs.getFloat("liquid_refraction", 0f), 0.05f)
        assertEquals(3f, prefs.getFloat("liquid_surface_tension", 0f), 0.1f)
    }

    @Test
    fun geometrySlidersStoreSizeAndRounding() {
        showScreen()
        slide("Width")
        slide("Expanded rounding", at = 0.75f)
        assertEquals(300f, prefs.getFloat("island_width", 0f), 10f)
        assertEquals(75f, prefs.getInt("expanded_corner_radius", 0).toFloat(), 1f)
    }

    @Test
    fun interactionSwitchesStoreTheirKeys() {
        showScreen()
        mapOf(
            "Vibration" to "vibration_enabled", "Tap to expand" to "click_animation_enabled",
            "Close on outside tap" to "close_on_outside_tap", "Privacy indicators" to "privacy_indicators_enabled",
            "Motion blur" to "motion_blur_enabled",
        ).forEach { (label, key) ->
            tap(label)
            // Each switch starts on; the default true makes a missing key fail as well.
            assertFalse(key, prefs.getBoolean(key, true))
        }
    }

    @Test
    fun customizationStoresOpacityAndLandscapeRule() {
        showScreen()
        // This slider sits 8 dp further below its label.
        slide("Opacity", gap = 8f)
        tap("Hide in landscape")
        assertEquals(0.55f, prefs.getFloat("island_opacity", 0f), 0.02f)
        assertTrue(prefs.getBoolean("hide_in_landscape", false))
    }

    @Test
    fun dynamicLightSheetStoresEventSwitches() {
        showScreen()
        // The one button that is not a Reset opens the dynamic light sheet.
        compose.onNode(isButton and hasContentDescription("Reset").not()).performClick()
        tap("Calls")
        tap("Music")
        assertFalse(prefs.getBoolean("dynamic_light_call", true))
        assertFalse(prefs.getBoolean("dynamic_light_music", true))
    }

    @Test
    fun notificationSettingsStoreLandscapeAndDuration() {
        showScreen()
        tap("Notifications in landscape")
        slide("Notification duration", gap = 8f)
        assertTrue(prefs.getBoolean("landscape_notifications_enabled", false))
        assertEquals(8, prefs.getInt("notification_timeout", 0))
        // Moving the duration also stores the close method as Timer.
        assertEquals("Timer", prefs.getString("notification_close_method", null))
    }

    @Test
    fun slidersKeepToTheirRanges() {
        showScreen()
        slide("Refraction", dx = 1f)
        // A drag past the end stops exactly at the top of the range, 2.
        assertEquals(2f, prefs.getFloat("liquid_refraction", 0f), 0f)
        slide("Height", dx = -1f)
        // Dragged a width to the left, the height stops at its lowest, 24.
        assertEquals(24f, prefs.getFloat("island_height", 0f), 0f)
    }

    @Test
    fun sliderTapsFollowANewWidth() {
        showWidenedScreen()
        slide("Refraction")
        // After widening, a tap at the centre still gives 1, so positions follow the new width.
        assertEquals(1f, prefs.getFloat("liquid_refraction", 0f), 0.05f)
    }

    @Test
    fun sliderDragsFollowANewWidth() {
        showWidenedScreen()
        slide("Refraction", dx = 0.2f)
        // From 1 at the centre, a drag of 80 dp over a 320 dp track adds a quarter of the range 0
        // to 2: 1.5.
        assertEquals(1.5f, prefs.getFloat("liquid_refraction", 0f), 0.05f)
    }

    @Test
    fun resetIconsShowWhileAnOffsetIsSetAndZeroIt() {
        // Committed before the screen reads its values.
        prefs.edit().putFloat("island_offset_x", 20f).commit()
        showScreen()
        // Vertical (default -4) and horizontal offsets both show one; each reset removes its icon.
        repeat(2) { compose.onAllNodes(hasContentDescription("Reset"))[0].performClick() }
        compose.onNodeWithContentDescription("Reset").assertDoesNotExist()
        // The fallbacks differ from 0, so a removed key would fail.
        assertEquals(0f, prefs.getFloat("island_offset_y", -4f), 0f)
        assertEquals(0f, prefs.getFloat("island_offset_x", 20f), 0f)
    }

    @Test
    fun gatedRowsFollowTheirGates() {
        showScreen()
        // Auto-disable motion blur shows only while motion blur is on; the accent border only under
        // the border; the tune button only while dynamic light is on.
        compose.onNodeWithText("Auto-disable motion blur").assertExists()
        tap("Motion blur")
        compose.onNodeWithText("Auto-disable motion blur").assertDoesNotExist()
        tap("Accent border")
        assertTrue(prefs.getBoolean("accent_border_enabled", false))
        tap("Minimal border")
        compose.onNodeWithText("Accent border").assertDoesNotExist()
        tap("Dynamic light")
        assertFalse(prefs.getBoolean("dynamic_light_enabled", true))
        // With dynamic light off, the tune button is gone.
        compose.onNode(isButton and hasContentDescription("Reset").not()).assertDoesNotExist()
    }

    @Test
    fun hapticsFollowVibrationEnabled() {
        showScreen()
        val vibrator = shadowOf(context.getSystemService(Vibrator::class.java))
        tap("Close on outside tap")
        assertTrue(vibrator.milliseconds > 0)
        tap("Vibration")
        // Clears what the earlier taps recorded, so the check below sees only the last tap.
        ShadowVibrator.reset()
        tap("Close on outside tap")
        assertEquals(0L, vibrator.milliseconds)
    }

    private val isButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
}
