package com.example.liquidisland

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaMetadata
import android.media.MediaRecorder
import android.media.session.ISessionController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.ui.composables.ProgressTimerAction
import com.example.liquidisland.services.DynamicIslandAccessibilityService
import com.example.liquidisland.services.NotificationListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.lang.reflect.Proxy

/**
 * The listener and the island service together: what a notification makes the island show, and
 * where its buttons lead. The island's animations never rest, so its frames are run by hand.
 */
@RunWith(RobolectricTestRunner::class)
class IslandListenerTest {
    /**
     * The rule starts no activity: it finds the ComposeView the island service adds for itself.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<LiquidIslandApplication>()
    private val controller = Robolectric.buildService(NotificationListener::class.java).create()
    /**
     * The service controller never connects the listener, so it is connected by hand before any
     * post.
     */
    private val listener = controller.get().apply { onListenerConnected() }

    private lateinit var island: DynamicIslandAccessibilityService

    /** The island goes with its animations, and the looper runs dry, so later tests find no frame pending. */
    @After
    fun unbind() {
        // The listener goes before the island, and then the looper runs what the two teardowns
        // posted.
        controller.destroy()
        island.onDestroy()
        idle(100)
    }

    /**
     * The island hears of a post by broadcast, so 100 ms of looper and frames let it arrive and
     * draw.
     */
    private fun post(pkg: String, id: Int, build: Notification.Builder.() -> Unit) = listener.post(pkg, id, build).also { run(100) }

    /** The looper's and the island's time both move on by ms. */
    private fun run(ms: Long) {
        idle(ms)
        // The looper first, so that a broadcast is handled before the frames it changes are drawn.
        compose.waitForIdle()
        compose.mainClock.advanceTimeBy(ms)
    }

    private fun start() {
        island = startIslandService()
        // With the clock left to run, waitForIdle would chase the island's animations and never
        // return.
        compose.mainClock.autoAdvance = false
    }

    /**
     * Request code 0 on every call: only the action tells two PendingIntents apart.
     */
    private fun intent(action: String) = PendingIntent.getBroadcast(app, 0, Intent(action), PendingIntent.FLAG_IMMUTABLE)

    /**
     * The action's title is also what it broadcasts, so sent(title) counts its clicks.
     */
    private fun action(title: String) = Notification.Action.Builder(null, title, intent(title)).build()

    private fun sent(action: String) = shadowOf(app).broadcastIntents.filter { it.action == action }

    /** A click, and then the island's 300 ms wait for a second tap. */
    private fun click(node: SemanticsNodeInteraction) {
        node.performClick()
        // Run twice, so that work posted while the 300 ms wait runs out also gets its time.
        run(500)
        run(500)
    }

    @Test
    fun aNotificationShowsUntilItsTimeoutAndATapOpensIt() {
        start()
        val first = post("com.chat", 1) { setContentTitle("Anna").setContentText("Hi") }
        compose.onNodeWithText("Anna").assertExists()
        compose.onNodeWithText("Hi").assertExists()
        // After notification_timeout (2 s) it leaves, and the listener holds that version back.
        run(2000)
        compose.onNodeWithText("Anna").assertDoesNotExist()
        // single(): only the timed-out version may be held back, once.
        assertEquals(first.key, sent("com.example.liquidisland.ACTION_SUPPRESS_NOTIFICATION_KEY").single().getStringExtra("key"))
        // An update older than the last one of the same app is dropped.
        app.sendBroadcast(
            Intent("com.example.liquidisland.NOTIFICATION_UPDATE").putExtra("appName", "com.chat")
                .putExtra("title", "Old").putExtra("text", "x").putExtra("postTime", first.postTime - 1)
        )
        // postTime one less than the first post's makes it the older one.
        run(100)
        compose.onNodeWithText("Old").assertDoesNotExist()

        // A tap opens it; then it leaves the island and is cancelled at the listener.
        val second = post("com.chat", 2) { setContentTitle("Ben").setContentText("Lunch?").setContentIntent(intent("open")) }
        click(compose.onNodeWithText("Ben"))
        assertEquals(1, sent("open").size)
        compose.onNodeWithText("Ben").assertDoesNotExist()
        assertTrue(listener.activeNotifications.none { it.key == second.key })
    }

    @Test
    fun aTapOnANotificationWithoutAnIntentLaunchesItsApp() {
        val mail = ComponentName("com.mail", "com.mail.Inbox")
        shadowOf(app.packageManager).apply {
            // The label and launcher filter give the app a launch intent to fall back on.
            installPackage(PackageInfo().apply { packageName = mail.packageName; applicationInfo = ApplicationInfo().apply { packageName = mail.packageName; nonLocalizedLabel = "Mail" } })
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        start()
        post(mail.packageName, 1) { setContentTitle("Invoice").setContentText("Due today") }
        click(compose.onNodeWithText("Invoice"))
        // The notification has no content intent, so the tap has to start the app's launcher
        // activity.
        assertEquals(mail, shadowOf(app).nextStartedActivity?.component)
    }

    /** A playing song of 3:20 by "Band" from com.music, whose session hands each call's name and arguments to [onCall]. */
    private fun playSong(onCall: (String, Array<Any?>) -> Unit) {
        val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { proxy, method, args ->
            onCall(method.name, args ?: emptyArray())
            // The token needs a real binder, and the listener's map needs hashCode and equals.
            // onCall has already seen every call.
            when (method.name) { "asBinder" -> Binder(); "hashCode" -> 0; "equals" -> proxy === args[0]; else -> null }
        } as ISessionController
        // The session token carries the test's own uid.
        post("com.music", 1) { setContentTitle("Song").setStyle(Notification.MediaStyle().setMediaSession(MediaSession.Token(Process.myUid(), player))) }
        // getValue throws if the listener made no controller for the session.
        val media = shadowOf(listener.mediaControllers.getValue("com.music"))
        media.setMetadata(
            MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song").putString(MediaMetadata.METADATA_KEY_ARTIST, "Band")
                .putLong(MediaMetadata.METADATA_KEY_DURATION, 200_000)
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build()
        )
        // Playing at 5 s into the song.
        media.executeOnPlaybackStateChanged(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 5_000, 1f).build())
        run(200)
    }

    @Test
    fun aPlayingSessionShowsInThePlayerAndItsButtonsReachTheSession() {
        start()
        val calls = mutableListOf<String>()
        playSong { name, _ -> calls += name }

        // Compact: the art and the equalizer. A tap opens the player.
        compose.onNodeWithText("Song").assertDoesNotExist()
        click(compose.onNodeWithContentDescription("Album Art"))
        compose.onNodeWithText("Song").assertExists()
        compose.onNodeWithText("Band").assertExists()
        // A duration of 200_000 ms shows as 3:20.
        compose.onNodeWithText("3:20").assertExists()
        // Clicked in this order, so the calls must come in the same order: Like reaches the
        // session as rate.
        for (button in listOf("Pause", "Next", "Previous", "Like")) click(compose.onNodeWithContentDescription(button))
        // The scrubber lies between the artist and the times: a tap in its middle seeks.
        val artist = compose.onNodeWithText("Band", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        val total = compose.onNodeWithText("3:20", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        // Halfway from the artist's left edge to the total's right edge, 10 dp above the times.
        compose.onRoot().performTouchInput { click(Offset((artist.left + total.right) / 2, total.top - 10.dp.toPx())) }
        run(500)
        val transport = listOf("pause", "next", "previous", "rate", "seekTo")
        // seekTo is last: the scrubber tap came after the four buttons.
        assertEquals(transport, calls.filter { it in transport })
    }

    @Test
    fun aDragOnTheScrubberSeeksOnceWhereItEnds() {
        start()
        val seeks = mutableListOf<Long>()
        // seekTo's second argument, as the proxy sees it, is the position.
        playSong { name, args -> if (name == "seekTo") seeks += args[1] as Long }
        click(compose.onNodeWithContentDescription("Album Art"))
        // A drag from the scrubber's middle to its end: the press it starts as is cancelled, and seeks nothing.
        val artist = compose.onNodeWithText("Band", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        val total = compose.onNodeWithText("3:20", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        compose.onRoot().performTouchInput {
            down(Offset((artist.left + total.right) / 2, total.top - 10.dp.toPx()))
            repeat(3) { moveBy(Offset(20f, 0f)) }
            up()
        }
        run(500)
        // One seek, to the full duration: the drag ends at the scrubber's end.
        assertEquals(listOf(200_000L), seeks)
    }

    @Test
    fun aClockCountdownTicksAndItsButtonsClickTheNotificationsActions() {
        start()
        post("com.android.deskclock", 1) { setContentTitle("Timer").setContentText("05:00").addAction(action("Pause")).addAction(action("Reset")) }
        // Five minutes less the moments since it was posted; it counts the wall clock.
        val countdown = compose.onNodeWithText("04:5", substring = true)
        // The clock changes only when a wall-clock second has passed, so the test sleeps for real.
        val shown = countdown.fetchSemanticsNode().config[SemanticsProperties.Text]
        Thread.sleep(1000)
        run(200)
        assertNotEquals(shown, countdown.fetchSemanticsNode().config[SemanticsProperties.Text])

        // The first click expands the countdown, which shows its buttons.
        click(countdown)
        click(compose.onNodeWithContentDescription("Pause"))
        assertEquals(1, sent("Pause").size)
        click(compose.onNodeWithContentDescription("Reset"))
        assertEquals(1, sent("Reset").size)
        // After Reset the countdown is gone from the island.
        compose.onNodeWithText("04:5", substring = true).assertDoesNotExist()
    }

    @Test
    fun aRestartedProgressTimerLeavesTheRestOfItsDuration() {
        start()
        val remaining = mutableLongStateOf(0)
        // A 4000 ms timer at progress 0.25 has 4000 × (1 − 0.25) = 3000 ms left.
        ProgressTimerAction(4000, {}, Handler(Looper.getMainLooper()), mutableLongStateOf(0), mutableFloatStateOf(0.25f), mutableLongStateOf(0),
            remaining, mutableStateOf(null), mutableStateOf(true))()
        assertEquals(3000L, remaining.longValue)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anExpandedCountdownTurnsItsGlyphWhenPaused() {
        start()
        post("com.android.deskclock", 1) { setContentTitle("Timer").setContentText("05:00").addAction(action("Pause")) }
        click(compose.onNodeWithText("04:5", substring = true))
        val pause = glyph("Pause")
        // The clock app's paused timer: the button turns to Resume, and its glyph with it.
        post("com.android.deskclock", 2) { setContentTitle("Timer").setContentText("05:00").addAction(action("Resume")) }
        run(1000)
        assertFalse(pause.sameAs(glyph("Resume")))
    }

    /** What the island draws inside the countdown's button named [label]. */
    private fun glyph(label: String): Bitmap {
        val view = island.composeView!!
        val drawn = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val button = compose.onNodeWithContentDescription(label).fetchSemanticsNode().boundsInRoot
        // boundsInRoot is in the island view's coordinates, so it crops the drawn view directly.
        return Bitmap.createBitmap(drawn, button.left.toInt(), button.top.toInt(), button.width.toInt(), button.height.toInt())
    }

    @Test
    fun aRecordingShowsItsTimeAndStopReachesTheRecorder() {
        start()
        // A notes app is in front, with its Done button.
        val done = AccessibilityNodeInfo.obtain().apply { packageName = "com.notes"; text = "Done"; isClickable = true }
        // A clickable Done in the app in front: the Stop tap must not reach it.
        shadowOf(island).setRootInActiveWindow(done)
        post("com.sec.android.app.voicenote", 1) {
            // Started 5 s ago, so the chronometer reads 0:05 and matches "0:0".
            setContentTitle("Recording").setOngoing(true).setUsesChronometer(true).setWhen(System.currentTimeMillis() - 5_000)
                .addAction(action("Stop"))
        }
        val time = compose.onNodeWithText("0:0", substring = true).assertExists()
        // Expanded, the stop button sits left of the time.
        click(time)
        val shown = time.fetchSemanticsNode().boundsInRoot
        // 32 dp left of the time's left edge, at its height.
        compose.onRoot().performTouchInput { click(Offset(shown.left - 32.dp.toPx(), shown.center.y)) }
        run(100)
        assertEquals(1, sent("Stop").size)
        assertTrue(shadowOf(done).performedActions.isEmpty())
    }

    @Test
    fun aRecorderReleasingTheMicrophoneIsNotStopped() {
        start()
        val recorder = "com.sec.android.app.voicenote"
        post(recorder, 1) { setContentTitle("Recording").setOngoing(true).setUsesChronometer(true).addAction(action("Stop")) }
        // The recording is paused: the recorder lets go of the microphone.
        val audio = shadowOf(island.audioManager)
        audio.setActiveRecordingConfigurations(listOf(audio.createActiveRecordingConfiguration(MediaRecorder.AudioSource.MIC, 1, recorder)), true)
        // The recorder's microphone use begins and then ends, as on a pause.
        audio.setActiveRecordingConfigurations(emptyList(), true)
        run(100)
        assertTrue(sent("Stop").isEmpty())
    }
}
