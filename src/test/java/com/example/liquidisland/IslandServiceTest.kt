package com.example.liquidisland

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowManager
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

/** Starts the island service the way Android does: create it, then onServiceConnected. */
fun startIslandService(): DynamicIslandAccessibilityService {
    val service = Robolectric.buildService(DynamicIslandAccessibilityService::class.java).create().get()
    // The service controller has no connect step, and onServiceConnected is protected, so it is
    // reached by reflection.
    AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
    idle(100)
    // The 3 s start cooldown counts wall-clock time: later events find it over.
    service.startTime -= 3001
    startedIsland = service
    return service
}

/**
 * The service the running test started. The glass's shader loop runs until the island goes: a
 * test ends with stopIsland(), so the UI dispatcher has no resume pending when the looper is reset.
 */
var startedIsland: DynamicIslandAccessibilityService? = null

fun stopIsland() {
    startedIsland?.onDestroy()
    startedIsland = null
    // Whatever onDestroy posted runs now, before the looper is reset.
    idle(1000)
}

/**
 * Runs the main looper for [ms] of its clock, task by task: an endless animation asks for a frame
 * in each frame, and idleFor would never end on it.
 */
fun idle(ms: Long) {
    val looper = shadowOf(Looper.getMainLooper())
    val end = SystemClock.uptimeMillis() + ms
    // A next-task time of 0 means nothing is queued. Tasks after end wait, and runOneTask moves
    // the clock to each task it runs.
    while (SystemClock.uptimeMillis() <= end && looper.nextScheduledTaskTime.toMillis() in 1..end) looper.runOneTask()
    // The clock ends exactly ms later, even when the queue ran dry early.
    if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
}

/** The phone permissions, as the user grants them on the first screen. */
fun grantPhone() = shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
    Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS
)

/** A tap waits out the double-tap time (a long press its time), which Compose counts on the wall clock. */
fun waitOutDoubleTap() = repeat(16) { Thread.sleep(50); idle(50) }

/** The accessibility overlay windows in the WindowManager: the ones the service adds. */
fun windows(service: DynamicIslandAccessibilityService): List<View> =
    Shadow.extract<ShadowWindowManagerImpl>(service.windowManager).views.filter {
        (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
    }

@RunWith(RobolectricTestRunner::class)
class IslandServiceTest {
    @After
    fun stop() = stopIsland()

    @Test
    fun addsItsWindowAndShowsTheIsland() {
        val service = startIslandService()
        // single(): the service adds exactly one overlay window.
        val view = windows(service).single()
        assertEquals(service.composeView, view)
        assertTrue(service.islandVisible.value)
        // The idle pill in the default size, 101.3 x 36 dp.
        val density = service.resources.displayMetrics.density
        // 2 px either way covers the dp-to-pixel rounding.
        assertEquals(101.3f * density, view.width.toFloat(), 2f)
        assertEquals(36f * density, view.height.toFloat(), 2f)
    }

    @Test
    fun islandEnabledOffHidesAndRemovesIt() {
        val service = startIslandService()
        // commit() writes at once, so the settings listener has run before idle.
        service.settingsManager.prefs.edit().putBoolean("island_enabled", false).commit()
        idle(500)
        assertFalse(service.islandVisible.value)
        assertTrue(windows(service).isEmpty())
    }

    @Test
    fun aDestroyedServiceNoLongerHearsCalls() {
        grantPhone()
        val service = startIslandService()
        stopIsland()
        // The call state is changed after the service is gone, so a listener left registered would
        // pick it up.
        shadowOf(service.getSystemService(TelephonyManager::class.java)).setCallState(TelephonyManager.CALL_STATE_RINGING)
        idle(1000)
        assertEquals(0, service.callState.intValue)
    }

    @Test
    fun anOffsetMovesTheWindowAndRotationSwapsTheAxes() {
        val service = startIslandService()
        val density = service.resources.displayMetrics.density
        service.settingsManager.prefs.edit().putFloat("island_offset_x", 20f).putFloat("island_offset_y", 10f).commit()
        idle(100)
        val params = windows(service).single().layoutParams as WindowManager.LayoutParams
        // dp offsets become pixels by truncation, as toInt() gives.
        assertEquals((20 * density).toInt(), params.x)
        assertEquals((10 * density).toInt(), params.y)
        // Turned to 90°: the island goes to the left edge, x takes the y offset and y the negated x.
        rotate(service, Surface.ROTATION_90)
        val turned = windows(service).single().layoutParams as WindowManager.LayoutParams
        assertEquals(Gravity.CENTER_VERTICAL or Gravity.LEFT, turned.gravity)
        assertEquals((10 * density).toInt(), turned.x)
        assertEquals(-(20 * density).toInt(), turned.y)
    }

    @Test
    fun hidesInLandscapeAndWhenIdle() {
        val service = startIslandService()
        service.settingsManager.prefs.edit().putBoolean("hide_in_landscape", true).commit()
        idle(100)
        assertTrue(service.islandVisible.value)
        rotate(service, Surface.ROTATION_90)
        assertFalse(service.islandVisible.value)
        // Hidden in landscape, the window stays added but has no width.
        assertEquals(0, windows(service).single().width)

        rotate(service, Surface.ROTATION_0)
        service.settingsManager.prefs.edit().putBoolean("hide_when_idle", true).commit()
        idle(1000)
        assertFalse(service.islandVisible.value)
        // Music playing is not idle: the island comes back.
        service.sendBroadcast(
            Intent("com.example.liquidisland.MEDIA_UPDATE").setPackage(service.packageName)
                .putExtra("title", "Song").putExtra("isPlaying", true)
        )
        idle(1000)
        assertTrue(service.islandVisible.value)
    }

    @Test
    fun anOutsideTapCollapsesTheIsland() {
        val service = startIslandService()
        val view = windows(service).single()
        val collapsed = view.width
        touch(view, MotionEvent.ACTION_DOWN)
        touch(view, MotionEvent.ACTION_UP)
        waitOutDoubleTap()
        // Wider than at first means the tap expanded it.
        assertTrue(view.width > collapsed)
        // A touch outside the window, as Android reports it to the overlay.
        touch(view, MotionEvent.ACTION_OUTSIDE)
        idle(1000)
        assertEquals(collapsed, view.width)
    }

    /** What Android does on a turn of the screen: the display rotates, the service hears of it. */
    private fun rotate(service: DynamicIslandAccessibilityService, rotation: Int) {
        Shadow.extract<ShadowDisplay>(service.windowManager.defaultDisplay).setRotation(rotation)
        // A copy of the current configuration, with only the orientation changed.
        service.onConfigurationChanged(Configuration(service.resources.configuration).apply {
            orientation = if (rotation == Surface.ROTATION_0) Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
        })
        idle(1000)
    }

    private fun touch(view: View, action: Int) {
        val now = SystemClock.uptimeMillis()
        // The event lands at the window's centre, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0))
    }
}
