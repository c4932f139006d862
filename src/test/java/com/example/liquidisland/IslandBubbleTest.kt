package com.example.liquidisland

import android.content.Intent
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.example.liquidisland.services.DynamicIslandAccessibilityService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bubble beside the island: music and a timer at once, fed as the listener broadcasts them. */
@RunWith(RobolectricTestRunner::class)
class IslandBubbleTest {
    private lateinit var service: DynamicIslandAccessibilityService

    @After
    fun stop() = stopIsland()

    private fun send(action: String, build: Intent.() -> Unit) =
        service.sendBroadcast(Intent("com.example.liquidisland.$action").setPackage(service.packageName).apply(build))

    private fun playMusic() = send("MEDIA_UPDATE") {
        // An 8×8 bitmap is enough for the island to show album art.
        putExtra("title", "Song").putExtra("isPlaying", true).putExtra("albumArt", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
    }

    /**
     * The timer ends 300,000 ms (5 min) ahead, so it runs for the whole test.
     */
    private fun startTimer() = send("TIMER_UPDATE") { putExtra("state", "RUNNING").putExtra("targetTime", System.currentTimeMillis() + 300_000) }

    /** The bubble's waits count the wall clock, its springs the looper's: both move on by ms. */
    private fun run(ms: Long) = repeat((ms / 50).toInt()) { Thread.sleep(50); idle(50) }

    /**
     * Unmerged nodes, so a description on an inner node is found.
     */
    private fun nodes(): List<SemanticsNode> =
        (service.composeView!!.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(false)

    /** The bubble that shows [label]: its tappable pill. */
    private fun bubble(label: String): SemanticsNode? =
        nodes().singleOrNull { label in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() && it.children.isNotEmpty() }
            ?.children?.single { SemanticsActions.OnClick in it.config }

    /** Runs until the bubble that shows [label] stands still (the same bounds 300 ms apart), at most 9 s. */
    private fun bubbleAtRest(label: String): SemanticsNode? {
        // Rest means two equal bounds 300 ms apart; a missing bubble never counts as at rest.
        var last: Rect? = null
        repeat(30) {
            run(300)
            val now = bubble(label)?.boundsInRoot
            if (now != null && now == last) return bubble(label)
            last = now
        }
        // After 30 rounds of 300 ms (9 s), the bubble is returned as it is, moving or not.
        return bubble(label)
    }

    private fun shows(label: String) = nodes().any { label in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }

    /** Where the bubble stands from the island's right end (the island keeps the middle of its window). */
    private fun gapOf(bubble: SemanticsNode): Float {
        // The island's right edge is (window width + pill width) / 2; e.g. a 1080 px window at
        // density 2.625 gives (1080 + 181.3 × 2.625) / 2 ≈ 778 px.
        val density = service.resources.displayMetrics.density
        // Compact, an activity widens the 101.3 dp pill by 80 dp.
        return (bubble.boundsInRoot.left - (windows(service).single().width + (101.3f + 80f) * density) / 2) / density
    }

    private fun tap(node: SemanticsNode) {
        val view = service.composeView!!
        val at = node.boundsInRoot.center
        val now = SystemClock.uptimeMillis()
        // Down and up 20 ms apart at the centre make a tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, at.x, at.y, 0))
    }

    @Test
    fun musicAndATimerPutTheBubbleBesideTheIslandAtTheStoredGap() {
        service = startIslandService()
        // Without anim_use_custom the gap is 8 dp, as the next test checks.
        service.settingsManager.prefs.edit().putBoolean("anim_use_custom", true).putFloat("anim_bubble_gap", 20f).commit()
        playMusic()
        startTimer()
        // The island shows the countdown; the bubble, the music, 20 dp to its right, full size.
        val bubble = bubbleAtRest("Music")!!
        assertEquals(20f, gapOf(bubble), 1f)
        // 36 dp converted to px, within 2 px.
        assertEquals(36f * service.resources.displayMetrics.density, bubble.boundsInRoot.width, 2f)
        assertFalse(shows("Album Art"))
    }

    @Test
    fun aTapOnTheBubbleHandsItsActivityToTheIslandAndTakesTheIslands() {
        service = startIslandService()
        playMusic()
        startTimer()
        tap(bubbleAtRest("Music")!!)
        // Absorbed, shrunk and ejected again: the island now plays the music (its art), and the
        // bubble, back at full size at its gap, holds the timer.
        val timer = bubbleAtRest("Timer")!!
        assertTrue(shows("Album Art"))
        assertNull(bubble("Music"))
        // Without custom animation settings the gap is 8 dp.
        assertEquals(8f, gapOf(timer), 1f)
        assertEquals(36f * service.resources.displayMetrics.density, timer.boundsInRoot.width, 2f)
        // The sequence came back to rest, so a second tap runs it again and swaps back.
        tap(timer)
        assertTrue(bubbleAtRest("Music") != null)
        assertFalse(shows("Album Art"))
    }

    @Test
    fun oneActivityAloneHasNoBubble() {
        service = startIslandService()
        playMusic()
        run(1500)
        assertTrue(shows("Album Art"))
        // With no clickable node there is no bubble.
        assertTrue(nodes().none { SemanticsActions.OnClick in it.config })
        // The window fits the compact island widened by one activity: 181.3 dp in px.
        assertEquals((101.3f + 80f) * service.resources.displayMetrics.density, windows(service).single().width.toFloat(), 2f)
    }
}
