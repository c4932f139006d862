package com.example.liquidisland

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.PowerManager
import android.os.SystemClock
import android.view.MotionEvent
import com.example.liquidisland.services.DynamicIslandAccessibilityService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The island follows each setting it is handed: the stored value changes what it draws (the
 * pixels of its window) or how it moves (its width some frames after a tap).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IslandSettingsTest {
    private lateinit var service: DynamicIslandAccessibilityService
    /**
     * Read anew at each use; it fails unless the service has exactly one window.
     */
    private val view get() = windows(service).single()

    /** Taps act at once: without gestures the island waits for no double tap. */
    @Before
    fun start() {
        service = startIslandService()
        set("gestures_enabled" to false, "notification_timeout" to 15)
    }

    @After
    fun stop() = stopIsland()

    /**
     * Each value goes through the putter of its own type; anything not Boolean, Float or Int must
     * be a String, so a Long or Double throws ClassCastException.
     */
    private fun set(vararg values: Pair<String, Any>) {
        val edit = service.settingsManager.prefs.edit()
        for ((key, value) in values) when (value) {
            is Boolean -> edit.putBoolean(key, value)
            is Float -> edit.putFloat(key, value)
            is Int -> edit.putInt(key, value)
            else -> edit.putString(key, value as String)
        }
        // commit() writes before returning, and the 100 ms after it let the island act on the
        // change before the next step reads it.
        edit.commit()
        idle(100)
    }

    private fun touch(action: Int) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, and the point is the centre of the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.width / 2f, view.height / 2f, 0))
    }

    private fun tap() {
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
    }

    /** The width (or what [keep] takes) [ms] after a tap; then the island settles. */
    private fun widthAfterTap(ms: Long, keep: () -> Int = { view.width }): Int {
        tap()
        idle(ms)
        // The 2 s wait comes after the reading, so each call leaves the island at rest for the
        // next tap.
        return keep().also { idle(2000) }
    }

    private fun notification() {
        // setPackage keeps the broadcast inside this app.
        service.sendBroadcast(Intent("com.example.liquidisland.NOTIFICATION_UPDATE").setPackage(service.packageName)
            .putExtra("appName", "com.chat").putExtra("title", "Anna").putExtra("text", "See you at eight"))
    }

    /** The window's pixels, drawn by the hardware renderer (the glass and the blur are render effects). */
    private fun pixels(): IntArray {
        // Captured once, so the render and the pixel copy use the same window and size.
        val view = view
        val bitmap = render(view)
        // The row stride is view.width, so pixel (x, y) sits at y * width + x.
        return IntArray(view.width * view.height).also { bitmap.getPixels(it, 0, view.width, 0, 0, view.width, view.height) }
    }

    /**
     * Arrays of different sizes count as changed.
     */
    private fun changed(a: IntArray, b: IntArray) = a.size != b.size || a.indices.any { a[it] != b[it] }

    /** Pixels of the edge that are neither clear nor solid: a blurred island has many. */
    private fun soft(p: IntArray) = p.count { Color.alpha(it) in 1..254 }

    @Test
    fun refractionBendsTheGlass() {
        notification()
        // Gives the island content to draw, and lets it settle so the first frame is a still one.
        idle(1000)
        val before = pixels()
        set("liquid_refraction" to 5f)
        idle(1000)
        assertTrue(changed(before, pixels()))
    }

    @Test
    fun surfaceTensionShapesTheGlass() {
        set("liquid_refraction" to 5f)
        notification()
        idle(1000)
        val before = pixels()
        set("liquid_surface_tension" to 4f)
        idle(1000)
        assertTrue(changed(before, pixels()))
    }

    @Test
    fun tapToExpandOffLeavesTheIslandAsItIs() {
        val collapsed = view.width
        set("click_animation_enabled" to false)
        // With tap to expand off, the width after a tap equals the width read before any tap.
        assertEquals(collapsed, widthAfterTap(1000))
        set("click_animation_enabled" to true)
        assertTrue(widthAfterTap(1000) > collapsed)
    }

    @Test
    fun motionBlurSoftensTheIslandWhileItGrows() {
        set("motion_blur_enabled" to false)
        // The first tap expands; reading 100 ms in catches the island while it grows.
        tap()
        idle(100)
        val sharp = soft(pixels())
        // The second tap collapses the island, and the 2 s wait settles it, so the next tap grows
        // it again from the same start.
        tap()
        idle(2000)
        set("motion_blur_enabled" to true)
        tap()
        idle(100)
        // A factor of two keeps ordinary antialiased edges from passing as blur.
        assertTrue(soft(pixels()) > sharp * 2)
    }

    @Test
    fun autoDisableTurnsTheBlurOffInPowerSaveMode() {
        set("auto_disable_motion_blur" to true)
        shadowOf(service.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsPowerSaveMode(true)
        // The shadow's flag alone changes nothing; the broadcast is what tells the service.
        service.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        idle(100)
        tap()
        idle(100)
        val saving = soft(pixels())
        tap()
        idle(2000)
        set("auto_disable_motion_blur" to false)
        tap()
        idle(100)
        assertTrue(soft(pixels()) > saving * 2)
    }

    @Test
    fun dynamicLightGlowsWhileANotificationShows() {
        notification()
        idle(1000)
        val lit = pixels()
        set("dynamic_light_enabled" to false)
        idle(500)
        val dark = pixels()
        assertTrue(changed(lit, dark))
        // The notification's own switch turns its glow off too.
        set("dynamic_light_enabled" to true, "dynamic_light_notification" to false)
        idle(500)
        // With the notification's switch off, the frame matches the one with all dynamic light
        // off.
        assertTrue(!changed(dark, pixels()))
    }

    @Test
    fun theWaveMovesTheGlow() {
        notification()
        idle(1000)
        val still = pixels()
        idle(500)
        // Without the wave, two frames 500 ms apart are identical.
        assertTrue(!changed(still, pixels()))
        set("dynamic_light_wave_enabled" to true)
        val wave = pixels()
        idle(500)
        assertTrue(changed(wave, pixels()))
    }

    @Test
    fun albumArtZoomFillsTheArtsSquare() {
        val art = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        service.sendBroadcast(Intent("com.example.liquidisland.MEDIA_UPDATE").setPackage(service.packageName)
            .putExtra("title", "Song").putExtra("isPlaying", false).putExtra("albumArt", art))
        idle(1000)
        val density = service.resources.displayMetrics.density
        // Counts strongly red pixels (red above 200, green below 60) in the columns less than 36
        // dp from the left edge.
        fun red() = pixels().let { p -> p.indices.count { it % view.width < 36 * density && Color.red(p[it]) > 200 && Color.green(p[it]) < 60 } }
        val zoomed = red()
        set("album_art_zoom_enabled" to false)
        idle(500)
        assertTrue(red() < zoomed * 2 / 3)
    }

    @Test
    fun aSixteenPixelArtStaysDrawable() {
        // A decoded cover is immutable; at 16 x 16 scaling it for its colours gives back the same bitmap.
        val art = Bitmap.createBitmap(IntArray(256) { Color.RED }, 16, 16, Bitmap.Config.ARGB_8888)
        service.sendBroadcast(Intent("com.example.liquidisland.MEDIA_UPDATE").setPackage(service.packageName)
            .putExtra("title", "Song").putExtra("isPlaying", true).putExtra("albumArt", art))
        idle(1000)
        // The island must not recycle a bitmap it was handed, even when scaling returns that same
        // object.
        assertTrue(!art.isRecycled)
    }

    @Test
    fun theCustomSpringsMoveTheIsland() {
        val expanding = widthAfterTap(150)
        val collapsing = widthAfterTap(150)
        set("anim_use_custom" to true, "anim_expand_stiffness" to 20f, "anim_collapse_stiffness" to 20f)
        // Stiffness 20 is slower, so 150 ms in the island is narrower while growing and wider
        // while shrinking. The 20 px margin absorbs frame timing.
        assertTrue(widthAfterTap(150) < expanding - 20)
        assertTrue(widthAfterTap(150) > collapsing + 20)
    }

    @Test
    fun withoutCustomTheStoredPresetMovesTheIsland() {
        val standard = widthAfterTap(150)
        // Collapses the island, so the next tap expands it again.
        widthAfterTap(0)
        // Gentle springs slowly; the custom key is not read while custom is off.
        set("anim_preset" to "Gentle", "anim_expand_stiffness" to 500f)
        assertTrue(widthAfterTap(150) < standard - 20)
    }

    /** The solid pixels in the island's top left corner (16 dp square) [ms] after a tap, without blur. */
    private fun cornerAfterTap(ms: Long): Int {
        set("motion_blur_enabled" to false)
        val side = (16 * service.resources.displayMetrics.density).toInt()
        // it / side is the row and it % side the column. At density 2, side is 32 and 1024 pixels
        // are checked.
        return widthAfterTap(ms) { pixels().let { p -> (0 until side * side).count { Color.alpha(p[it / side * view.width + it % side]) > 128 } } }
    }

    @Test
    fun theSquashFollowsItsSetting() {
        val standard = cornerAfterTap(200)
        widthAfterTap(0)
        // Squashed wider, the island fills more of its window's corner.
        set("anim_use_custom" to true, "anim_squash_expand" to 1.3f)
        assertTrue(cornerAfterTap(200) > standard + 16)
    }

    @Test
    fun theCornerSpringFollowsItsSetting() {
        val standard = cornerAfterTap(150)
        widthAfterTap(0)
        // On a slower spring the corner is less round 150 ms in.
        set("anim_use_custom" to true, "anim_corner_stiffness" to 20f)
        assertTrue(cornerAfterTap(150) > standard + 16)
    }

    @Test
    fun aPressScalesTheIslandDown() {
        set("anim_use_custom" to true, "anim_press_scale" to 0.5f)
        touch(MotionEvent.ACTION_DOWN)
        idle(300)
        // At half size the island's left fifth is clear.
        val p = pixels()
        // Scaled by 0.5 about its centre, a 200 px island spans 50 to 150, so x = 40 is outside
        // it.
        assertEquals(0, Color.alpha(p[view.height / 2 * view.width + view.width / 5]))
        touch(MotionEvent.ACTION_UP)
        idle(2000)
        // Once released and settled, the same pixel is covered again.
        assertNotEquals(0, Color.alpha(pixels()[view.height / 2 * view.width + view.width / 5]))
    }

    @Test
    fun theContentFadesInOverTheFadeTime() {
        set("anim_use_custom" to true, "anim_content_fade" to 100)
        notification()
        idle(80)
        val quick = pixels()
        // Clears the first notification so the second starts from an empty island.
        service.sendBroadcast(Intent("com.example.liquidisland.NOTIFICATION_UPDATE").setPackage(service.packageName).putExtra("clear", true))
        idle(2000)
        set("anim_content_fade" to 800)
        notification()
        idle(80)
        // 80 ms into a 100 ms fade the content is nearly in; into an 800 ms fade it is barely
        // visible.
        assertTrue(changed(quick, pixels()))
    }
}
