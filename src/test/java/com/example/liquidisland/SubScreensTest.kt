package com.example.liquidisland

import android.content.Context
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import app.ui.composables.AnimationSettingsScreen
import app.ui.composables.IslandEventSettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sub-screens event_settings (job 19) and animation_settings (job 20), composed as their routes do. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class SubScreensTest {
    @get:Rule
    val compose = createComposeRule()
    private val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("settings", Context.MODE_PRIVATE)

    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().performClick().also { compose.waitForIdle() }

    /** Taps the slider under a label at a fraction of its track (screen and card pad it by 20 dp each side). */
    private fun slide(label: String, at: Float = 0.5f) {
        // @Config makes the screen 4000 dp tall, so every row is composed and reachable without
        // scrolling.
        val dp = compose.density.density
        // The slider track is taken to lie 15 dp below the bottom of its label.
        val y = compose.onAllNodesWithText(label).onFirst().fetchSemanticsNode().boundsInRoot.bottom + 15f * dp
        // The track starts 40 dp in from each edge, 20 dp for the screen and 20 for the card. On
        // the 400 dp screen, at = 0.5 taps 40 + 0.5 * 320 = 200 dp and 0.75 taps 280 dp.
        compose.onRoot().performTouchInput { click(Offset(40f * dp + at * (width - 80f * dp), y)) }
        compose.waitForIdle()
    }

    @Test
    fun eventSizesAreStoredAndResetPerEvent() {
        compose.setContent { MaterialTheme { IslandEventSettingsScreen {} } }
        tap("Call")
        slide("Compact height")
        slide("Expanded height")
        slide("Expanded width")
        // The deltas absorb a tap landing on a whole pixel rather than exactly at the fraction.
        assertEquals(60f, prefs.getFloat("evt_call_compact_h", 0f), 2f)
        assertEquals(430f, prefs.getFloat("evt_call_exp_h", 0f), 10f)
        assertEquals(200f, prefs.getFloat("evt_call_exp_w", 0f), 5f)
        tap("Reset Call")
        // The reset writes values instead of removing keys, so compact and width read back 0, not
        // the -1 fallback, and expanded height reads 180.
        assertEquals(listOf(0f, 180f, 0f), listOf("compact_h", "exp_h", "exp_w").map { prefs.getFloat("evt_call_$it", -1f) })
    }

    @Test
    fun resetAllRemovesEveryEventKeyAndShowsTheDefaults() {
        // Keys for Ringer and Music are seeded too, so "Reset all" has to clear events that are
        // not on screen.
        prefs.edit().putFloat("evt_battery_exp_h", 300f).putFloat("evt_ringer_exp_h", 500f).putFloat("evt_music_compact_h", 40f).commit()
        compose.setContent { MaterialTheme { IslandEventSettingsScreen {} } }
        tap("Battery")
        // Battery has no compact height.
        assertEquals(0, compose.onAllNodesWithText("Compact height").fetchSemanticsNodes().size)
        compose.onAllNodesWithText("300 dp").onFirst().assertExists()
        tap("Reset all configuration")
        assertTrue(prefs.all.keys.none { it.startsWith("evt_") })
        // After the reset, Battery shows its default of 90 dp instead of the stored 300.
        compose.onAllNodesWithText("90 dp").onFirst().assertExists()
        tap("Ringer")
        compose.onAllNodesWithText("80 dp").onFirst().assertExists()
    }

    private fun showAnimations() = compose.setContent { MaterialTheme { AnimationSettingsScreen {} } }

    private fun textColor(text: String): Color {
        val results = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list, and the color comes from the style the
        // text was laid out with.
        compose.onAllNodesWithText(text).onFirst().fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(results)
        return results[0].layoutInput.style.color
    }

    @Test
    fun previewFlipsAndCustomSwitchOpensPresets() {
        showAnimations()
        assertEquals(0, compose.onAllNodesWithText("Tap to play").fetchSemanticsNodes().size)
        // The preview shows "Tap to play" only after about 2.1 s.
        compose.mainClock.advanceTimeBy(2100)
        compose.onAllNodesWithText("Tap to play").onFirst().assertExists()
        assertEquals(0, compose.onAllNodesWithText("Bouncy").fetchSemanticsNodes().size)
        // onNode needs exactly one match, so the custom switch must be the only toggleable node.
        compose.onNode(isToggleable()).performClick()
        compose.waitForIdle()
        assertTrue(prefs.getBoolean("anim_use_custom", false))
        compose.onAllNodesWithText("Bouncy").onFirst().assertExists()
    }

    @Test
    fun previewSquashesAsItFlips() {
        // With the clock held, nothing advances it past 2250 ms, so the preview is caught
        // mid-flip.
        compose.mainClock.autoAdvance = false
        showAnimations()
        compose.mainClock.advanceTimeBy(2250)
        val title = compose.onAllNodesWithText("Preview", useUnmergedTree = true).fetchSemanticsNodes().last()
        val below = compose.onAllNodesWithText("Tap to play", useUnmergedTree = true).onFirst().fetchSemanticsNode()
        // The line below the title lies one title height lower, times the pill's scale: Default squashes to 1.08.
        assertTrue((below.positionInRoot.y - title.positionInRoot.y) / title.size.height > 1.03f)
    }

    /**
     * Floats and Ints must match the stored types, because the map is compared with the values in
     * prefs.all as they are.
     */
    private val bouncy = mapOf(
        "anim_expand_stiffness" to 180f, "anim_expand_damping" to 0.40f, "anim_collapse_stiffness" to 280f,
        "anim_collapse_damping" to 0.45f, "anim_squash_expand" to 1.12f, "anim_squash_collapse" to 0.90f,
        "anim_squash_duration" to 500, "anim_corner_stiffness" to 160f, "anim_press_scale" to 0.90f,
        "anim_bubble_stiffness" to 550f, "anim_bubble_gap" to 10f, "anim_content_fade" to 200,
    )

    @Test
    fun presetSetsAllTwelveValuesAndResetAppliesDefault() {
        // The preset cards show only while the custom switch is on.
        prefs.edit().putBoolean("anim_use_custom", true).commit()
        showAnimations()
        tap("Bouncy")
        assertEquals("Bouncy", prefs.getString("anim_preset", null))
        assertEquals(bouncy, bouncy.mapValues { prefs.all[it.key] })
        tap("Reset animations")
        assertFalse(prefs.getBoolean("anim_use_custom", true))
        assertEquals("Default", prefs.getString("anim_preset", null))
        assertEquals(150f, prefs.getFloat("anim_expand_stiffness", 0f))
        assertEquals(250, prefs.getInt("anim_content_fade", 0))
        assertEquals(0, compose.onAllNodesWithText("Bouncy").fetchSemanticsNodes().size)
    }

    @Test
    fun sliderStoresItsValueAndMarksCustom() {
        prefs.edit().putBoolean("anim_use_custom", true).commit()
        showAnimations()
        val presetColor = textColor("Default")
        slide("Expand stiffness", at = 0.75f)
        // At 0.75 of the track, expand stiffness lands near 380.
        assertEquals(380f, prefs.getFloat("anim_expand_stiffness", 0f), 5f)
        assertEquals("Custom", prefs.getString("anim_preset", null))
        // "Custom" names no preset, so the Default card is no longer drawn as selected.
        assertNotEquals(presetColor, textColor("Default"))
    }
}
