package com.example.liquidisland

import android.app.Application
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.media.MediaRecorder
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.SystemClock
import android.provider.ContactsContract
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.accessibility.AccessibilityEvent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.example.liquidisland.services.DynamicIslandAccessibilityService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

/** The island's system events, each sent the way Android sends it, and what the island then shows. */
@RunWith(RobolectricTestRunner::class)
class IslandEventsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var service: DynamicIslandAccessibilityService

    /**
     * The service goes at the end, and its window with it, and its last frames run: a frame left
     * waiting would hold up the next test's (the UI dispatcher and its Choreographer stay).
     */
    @After
    fun stopService() {
        service.onDestroy()
        idle(1000)
    }

    /** What the island shows: its texts and the descriptions of its icons and buttons. */
    private fun DynamicIslandAccessibilityService.shows(): List<String> = nodes(false).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    }

    /**
     * merged true gives the nodes TalkBack sees, with child texts folded into the clickable one;
     * false gives every node.
     */
    private fun DynamicIslandAccessibilityService.nodes(merged: Boolean): List<SemanticsNode> =
        (composeView!!.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(merged)

    /** Clicks the island's clickable part that shows [label] (as a user of TalkBack would). */
    private fun DynamicIslandAccessibilityService.click(label: String?) {
        nodes(true).first { node ->
            val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
            // A null label picks a clickable part with no text or description, like the low-power
            // toggle in the battery test.
            SemanticsActions.OnClick in node.config && (if (label == null) texts.isEmpty() else label in texts)
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // 500 ms lets the click's state change recompose before the caller reads it.
        idle(500)
    }

    private fun DynamicIslandAccessibilityService.send(intent: Intent, ms: Long = 1000) {
        // setPackage keeps the broadcast inside the app; ms gives the receiver and recomposition
        // time to run.
        sendBroadcast(intent.setPackage(packageName))
        idle(ms)
    }

    /**
     * Scale is 100, so the level is the percentage.
     */
    private fun battery(level: Int, status: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, status)

    /**
     * A finger on the island: [moves] are the x offsets it passes (the y offsets when [down]); [hold] waits out the
     * long press before lifting.
     */
    private fun DynamicIslandAccessibilityService.touch(vararg moves: Float, hold: Boolean = false, at: Long = 0, down: Boolean = false) {
        val view = composeView!!
        val now = SystemClock.uptimeMillis() + at
        // Every touch starts at the centre of the island's window.
        val x = view.width / 2f
        val y = view.height / 2f
        // dx 1 moves along x and 0 along y; e.g. moves 50 and 150 with down set end 150 px below
        // the centre.
        val dx = if (down) 0f else 1f
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        // All moves share one timestamp, 10 ms after the down.
        moves.forEach { view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + it * dx, y + it * (1 - dx), 0)) }
        // The finger stays down through this wait, which makes it a long press.
        if (hold) waitOutDoubleTap()
        val last = moves.lastOrNull() ?: 0f
        // The lift is where the last move ended, 20 ms after the down, or at the centre when there
        // are no moves.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + last * dx, y + last * (1 - dx), 0))
    }

    /**
     * Answers phone lookups: only +4912345 has a name, Anna; any other number gives an empty
     * cursor.
     */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)).apply {
                if (uri.lastPathSegment == "+4912345") addRow(arrayOf("Anna"))
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun aCallRingsIsAnsweredAndEnds() {
        grantPhone()
        // Registered under the contacts authority so the island's lookup reaches it.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        service = startIslandService()
        // The listener's call broadcast: the number becomes the contact's name.
        service.send(Intent("com.example.liquidisland.REAL_CALL_UPDATE").putExtra("state", 1).putExtra("number", "+4912345"))
        assertEquals("Anna", service.callerLabel.value)
        assertTrue(service.shows().containsAll(listOf("Incoming call", "Anna", "Accept", "Decline")))

        service.click("Accept")
        assertEquals(2, service.callState.intValue)
        // On accept, the call timer starts at 0:00.
        assertTrue("0:00" in service.shows())
        // Tapped open, the call offers the speaker and the end.
        service.touch()
        waitOutDoubleTap()
        service.click("Speaker")
        assertTrue(service.audioManager.isSpeakerphoneOn)

        // The call ends: Android calls the telephony callback with IDLE.
        shadowOf(service.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_IDLE)
        // The callback runs on the looper; 1000 ms lets it end the call.
        idle(1000)
        assertEquals(0, service.callState.intValue)
        assertFalse("Anna" in service.shows())

        // TEST_CALL starts a call too; Decline ends it.
        service.send(Intent("com.example.liquidisland.TEST_CALL"))
        assertTrue("Test Contact" in service.shows())
        service.click("Decline")
        assertEquals(0, service.callState.intValue)
    }

    @Test
    fun openingThePhoneAppWithoutACallLeavesTheIslandIdle() {
        grantPhone()
        service = startIslandService()
        // A dialer in the foreground alone does not start a call.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = "com.google.android.dialer" })
        idle(1000)
        assertEquals(0, service.callState.intValue)
    }

    @Test
    fun chargingShowsTheBannerAndLowBatteryAlertsAt20And10() {
        service = startIslandService()
        service.send(battery(50, BatteryManager.BATTERY_STATUS_CHARGING))
        assertTrue(service.shows().containsAll(listOf("Charging", "50 %")))
        // The charging banner's percentage is gone after 3 s.
        idle(3000)
        assertFalse("50 %" in service.shows())

        service.send(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING))
        assertTrue("20% Battery" in service.shows())
        // A tap dismisses the alert.
        service.click("20% Battery")
        assertFalse(service.lowBatteryActive.value)
        // 15 % is still the 20 % band: no second alert; 10 % alerts again.
        service.send(battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING))
        assertFalse(service.lowBatteryActive.value)
        service.send(battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING))
        assertTrue("10% Battery" in service.shows())
        idle(5000)
        assertFalse(service.lowBatteryActive.value)
        // Above 20 % the alerts are armed again.
        service.send(battery(25, BatteryManager.BATTERY_STATUS_DISCHARGING))
        // 25 % rearms the alerts, so 20 % alerts again.
        service.send(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING))
        assertTrue(service.lowBatteryActive.value)

        // The low-power toggle works only with the experimental setting.
        service.click(null)
        assertEquals(0, Settings.Global.getInt(service.contentResolver, "low_power", 0))
        service.settingsManager.prefs.edit().putBoolean("experimental_lpm_enabled", true).commit()
        // 100 ms lets the service see the preference change.
        idle(100)
        service.click(null)
        assertEquals(1, Settings.Global.getInt(service.contentResolver, "low_power", 0))

        // TEST_LOW_BATTERY shows the alert too (and hides a shown one).
        service.send(Intent("com.example.liquidisland.TEST_LOW_BATTERY"))
        assertFalse(service.lowBatteryActive.value)
        service.send(Intent("com.example.liquidisland.TEST_LOW_BATTERY"))
        assertTrue("10% Battery" in service.shows())
    }

    @Test
    fun ringerDndWifiAndHotspotShowTheirAlerts() {
        service = startIslandService()
        // The sticky first broadcast gives the ringer's baseline; the change after it alerts.
        service.send(Intent(AudioManager.RINGER_MODE_CHANGED_ACTION))
        // The mode is set first, and then the broadcast announces it.
        service.audioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
        service.send(Intent(AudioManager.RINGER_MODE_CHANGED_ACTION))
        assertTrue("Silent" in service.shows())
        service.touch()
        // A single tap counts once the double-tap window has passed, and it dismisses the alert.
        waitOutDoubleTap()
        assertFalse("Silent" in service.shows())

        val nm = service.getSystemService(NotificationManager::class.java)!!
        // Policy access must be granted before setInterruptionFilter is allowed.
        shadowOf(nm).setNotificationPolicyAccessGranted(true)
        nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY)
        service.send(Intent(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED))
        assertTrue(service.shows().containsAll(listOf("Do Not Disturb", "On")))
        idle(3000)
        assertFalse("Do Not Disturb" in service.shows())

        service.send(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED))
        assertTrue(service.shows().containsAll(listOf("Wi-Fi", "Off")))
        idle(3000)
        assertFalse("Wi-Fi" in service.shows())

        service.send(Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13))
        assertTrue("Hotspot" in service.shows())
        service.send(Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 11))
        assertFalse("Hotspot" in service.shows())
    }

    @Test
    fun eachFeatureKeyKeepsItsEventsOut() {
        service = startIslandService()
        service.settingsManager.prefs.edit().apply {
            listOf("calls", "battery", "ringer", "dnd", "wifi", "hotspot").forEach { putBoolean("feature_${it}_enabled", false) }
        }.commit()
        // 100 ms lets the service read the switched-off keys before any event arrives.
        idle(100)
        service.send(Intent("com.example.liquidisland.TEST_CALL"))
        service.send(battery(50, BatteryManager.BATTERY_STATUS_CHARGING))
        service.send(battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING))
        service.send(Intent("com.example.liquidisland.TEST_LOW_BATTERY"))
        service.send(Intent(AudioManager.RINGER_MODE_CHANGED_ACTION))
        service.audioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
        service.send(Intent(AudioManager.RINGER_MODE_CHANGED_ACTION))
        service.send(Intent(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED))
        service.send(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        service.send(Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13))
        assertEquals(0, service.callState.intValue)
        assertFalse(service.showChargingBanner.value || service.lowBatteryActive.value || service.ringerAlert.value)
        assertFalse(service.dndAlertPending.value || service.wifiAlertPending.value)
        // The window keeps the idle island's width, so no event widened it.
        assertEquals(service.islandWidth.floatValue * service.resources.displayMetrics.density, service.composeView!!.width.toFloat(), 2f)
        assertFalse("Hotspot" in service.shows())
    }

    @Test
    fun cameraAndMicrophoneInUseShowTheirDots() {
        val cameras = app.getSystemService(CameraManager::class.java)!!
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        })
        service = startIslandService()
        // Another app takes the camera: to this app it becomes unavailable, then available again.
        shadowOf(cameras).removeCamera("0")
        idle(1000)
        assertTrue("Camera in use" in service.shows())
        // The camera is added back without a lens facing; availability alone clears the dot.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        idle(1000)
        assertFalse("Camera in use" in service.shows())

        val audio = shadowOf(service.audioManager)
        // The list replaces the current recordings, and true notifies the registered callbacks.
        audio.setActiveRecordingConfigurations(
            listOf(audio.createActiveRecordingConfiguration(MediaRecorder.AudioSource.MIC, 1, "com.voice")), true
        )
        idle(1000)
        // The microphone's dot shows beside the recording it starts.
        assertTrue(service.isRecording.value && "Microphone in use" in service.shows())
        // Privacy indicators off: the callbacks no longer mark anything.
        service.settingsManager.prefs.edit().putBoolean("privacy_indicators_enabled", false).commit()
        idle(100)
        // A new recording after the switch-off must not mark the microphone.
        audio.setActiveRecordingConfigurations(
            listOf(audio.createActiveRecordingConfiguration(MediaRecorder.AudioSource.MIC, 2, "com.voice")), true
        )
        idle(1000)
        assertFalse("Microphone in use" in service.shows())
    }

    @Test
    fun unlockingRunsTheFaceIdSequenceWithTheDeveloperSetting() {
        val cameras = app.getSystemService(CameraManager::class.java)!!
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        })
        service = startIslandService()
        // Without dev_lock_animation an unlock runs no sequence.
        service.send(Intent(Intent.ACTION_USER_PRESENT))
        assertFalse(service.lockAnimating.value)

        service.settingsManager.prefs.edit().putBoolean("dev_lock_animation", true).commit()
        // Scanning at 0.5 s, Unlocking at 1.5 s and Unlocked at 3.5 s; the sequence is over by 5.5
        // s.
        service.send(Intent(Intent.ACTION_USER_PRESENT), 500)
        assertTrue("Scanning" in service.shows())
        idle(1000)
        assertTrue("Unlocking" in service.shows())
        idle(2000)
        assertTrue("Unlocked" in service.shows())
        idle(2000)
        assertFalse(service.lockAnimating.value)
        assertFalse("Unlocked" in service.shows())

        // Locked, face unlock takes the front camera: the scan shows, and the unlock goes on from it.
        service.send(Intent(Intent.ACTION_SCREEN_OFF))
        // Removing the front camera makes it unavailable, as face unlock taking it would.
        shadowOf(cameras).removeCamera("1")
        idle(500)
        assertTrue("Scanning" in service.shows())
        service.send(Intent(Intent.ACTION_USER_PRESENT), 500)
        assertTrue("Unlocking" in service.shows())
        idle(4000)
        assertFalse(service.lockAnimating.value)
    }

    @Test
    fun gesturesRunTheirStoredActions() {
        service = startIslandService()
        val actions = { shadowOf(service).globalActionsPerformed.toList() }
        // Long press: the screenshot (global action 9).
        service.touch(hold = true)
        idle(500)
        // With default settings, the long press takes a screenshot.
        assertEquals(listOf(9), actions())
        // Double tap: "none" does nothing, and the island does not open either.
        val width = service.composeView!!.width
        service.touch()
        // A second tap 100 ms after the first makes a double tap.
        service.touch(at = 100)
        waitOutDoubleTap()
        assertEquals(listOf(9), actions())
        // The width is unchanged, so the island did not expand.
        assertEquals(width, service.composeView!!.width)
        // Swipe left: volume down.
        service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        // A 150 px swipe left lowers music volume one step, from 5 to 4.
        service.touch(-50f, -150f)
        idle(500)
        assertEquals(4, service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
        // Swipe down: quick settings (global action 5).
        service.touch(50f, 150f, down = true)
        idle(500)
        assertEquals(listOf(9, 5), actions())
        // Gestures off: a long press does nothing.
        service.settingsManager.prefs.edit().putBoolean("gestures_enabled", false).commit()
        idle(100)
        service.touch(hold = true)
        waitOutDoubleTap()
        assertEquals(listOf(9, 5), actions())
    }

    @Test
    fun toggleMusicOpensThePlayerAndATrackChangeClosesIt() {
        service = startIslandService()
        service.settingsManager.prefs.edit().putString("double_tap_action", "toggle_music").putBoolean("hide_when_idle", true).commit()
        val track = { title: String -> Intent("com.example.liquidisland.MEDIA_UPDATE").putExtra("title", title).putExtra("isPlaying", true) }
        service.send(track("Song"))
        // The compact width with music playing, kept for the check after the track change.
        val compact = service.composeView!!.width
        // A double tap opens the player (an open player is not idle).
        service.touch()
        service.touch(at = 100)
        waitOutDoubleTap()
        assertTrue("Song" in service.shows())
        // The next track starts compact.
        service.send(track("Next"))
        // The title shows only in the open player, so its absence means the player closed.
        assertFalse("Next" in service.shows())
        assertEquals(compact, service.composeView!!.width)
    }
}
