package com.example.liquidisland

import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The main screen after the first one: the five tabs and the sub-screens of the Settings tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class NavigationTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each read goes through the current activity.
     */
    private val settings get() = compose.activity.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private fun openTab(index: Int) {
        // Tabs are matched by role and indexed in semantics-tree order.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[index].performClick()
        compose.waitForIdle()
    }

    @Test
    fun eachTabShowsItsPageOnTop() {
        // Leaves the first screen; the tabs exist only after it.
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Liquid Island").assertExists()
        // A tap reaches only the page on top, so each switch below is the selected page's.
        for ((tab, label, key) in listOf(
            Triple(1, "Calls", "feature_calls_enabled"),
            Triple(2, "Island gestures", "gestures_enabled"),
            Triple(3, "Vibration", "vibration_enabled"),
            Triple(4, "Show slider values", "show_slider_values"),
        )) {
            openTab(tab)
            compose.onNodeWithText(label).performClick()
            // The key is in the file only after the switch stores it, whichever value it stores.
            assertTrue(key, key in settings.all)
        }
        // Another page is on top, so the home page's text is gone from the tree.
        compose.onNodeWithText("Liquid Island").assertDoesNotExist()
        openTab(0)
        compose.onNodeWithText("Liquid Island").assertExists()
    }

    @Test
    fun eachSettingsRowOpensItsScreenAndBackReturns() {
        compose.onNodeWithText("Continue").performClick()
        openTab(3)
        for ((row, screenText) in listOf(
            "Event settings" to "Expanded height",
            "Animation" to "Springs, squash and timing of the island",
            "Configuration" to "Create profile",
        )) {
            // The row sits under the tab bar at the end of the page, so it is clicked through its action.
            compose.onNodeWithText(row).performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForIdle()
            compose.onNodeWithText(screenText).assertExists()
            // Back returns from the sub-screen to the Settings tab, whose row must show again.
            compose.activity.onBackPressedDispatcher.onBackPressed()
            compose.waitForIdle()
            compose.onNodeWithText(screenText).assertDoesNotExist()
            compose.onNodeWithText(row).assertExists()
        }
    }
}
