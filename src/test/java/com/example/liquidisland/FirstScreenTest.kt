package com.example.liquidisland

import android.Manifest
import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun clickAndGetStartedAction(label: String): String? {
        compose.onNodeWithText(label).assertIsDisplayed().performClick()
        // The result is null when the click started nothing.
        return shadowOf(compose.activity).nextStartedActivity?.action
    }

    @Test
    fun grantButtonsOpenTheSystemScreensTheyName() {
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", clickAndGetStartedAction("Grant accessibility access"))
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", clickAndGetStartedAction("Grant notification access"))
        // Enable real calls asks for the call-screening role through RoleManager.
        assertEquals("android.app.role.action.REQUEST_ROLE", clickAndGetStartedAction("Enable real calls"))

        compose.onNodeWithText("Grant phone permissions").performClick()
        val request = shadowOf(compose.activity).lastRequestedPermission
        // Only the request code and the first requested permission are checked.
        assertEquals(9012, request.requestCode)
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0])
    }
}
