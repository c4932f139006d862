package com.example.liquidisland

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.ISessionController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import com.example.liquidisland.services.NotificationListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/** Posts a notification as Android hands it to the listener, and runs what the listener does with it. */
fun NotificationListener.post(pkg: String, id: Int, build: Notification.Builder.() -> Unit): StatusBarNotification {
    // The shadow only records the notification; the listener is called by hand below.
    val key = shadowOf(this).addActiveNotification(pkg, id, Notification.Builder(applicationContext, "c").apply(build).build())
    val sbn = activeNotifications.first { it.key == key }
    onNotificationPosted(sbn)
    // The bitmap thread is drained before the main looper, so work it hands back to the main
    // thread runs within this call.
    shadowOf(bitmapThread.looper).idle()
    shadowOf(Looper.getMainLooper()).idle()
    return sbn
}

/** The listener as Android binds it: what it broadcasts to the island and what commands reach. */
@RunWith(RobolectricTestRunner::class)
class NotificationListenerTest {
    private val app = ApplicationProvider.getApplicationContext<LiquidIslandApplication>()
    private val controller = Robolectric.buildService(NotificationListener::class.java).create()
    /**
     * Robolectric does not bind the listener, so the connect callback is called here as binding
     * would.
     */
    private val listener = controller.get().apply { onListenerConnected() }

    @After
    fun unbind() {
        controller.destroy()
    }

    private fun post(pkg: String, build: Notification.Builder.() -> Unit) = listener.post(pkg, 1, build)

    /**
     * The shadow records every broadcast the app sent; only this app's actions are kept.
     */
    private fun sent(action: String) =
        shadowOf(app).broadcastIntents.filter { it.action == "com.example.liquidisland.$action" }

    private fun command(action: String, build: Intent.() -> Unit = {}) {
        // The main looper runs the receiver before this returns.
        app.sendBroadcast(Intent("com.example.liquidisland.ACTION_$action").setPackage(app.packageName).apply(build))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anAppNotificationReachesTheIslandAndADismissCancelsIt() {
        // The app's own notification is posted first; single() below proves it was not forwarded.
        post(app.packageName) { setContentTitle("Own").setContentText("skipped") }
        val click = PendingIntent.getActivity(app, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        val sbn = post("com.chat") { setContentTitle("Anna").setContentText("Hi").setContentIntent(click) }

        val update = sent("NOTIFICATION_UPDATE").single()
        assertEquals("com.chat", update.getStringExtra("appName"))
        assertEquals("Anna", update.getStringExtra("title"))
        assertEquals("Hi", update.getStringExtra("text"))
        assertEquals(sbn.postTime, update.getLongExtra("postTime", 0))
        assertEquals(sbn.key, update.getStringExtra("notificationKey"))
        // The same PendingIntent comes through, so a tap on the island opens what the notification
        // opens.
        assertEquals(click, update.getParcelableExtra("clickIntent", PendingIntent::class.java))
        // It goes to this app alone: no other app hears the notification's texts and its intent.
        assertEquals(app.packageName, update.`package`)

        // The key and postTime together name this version of the notification.
        command("DISMISS_NOTIFICATION") { putExtra("key", sbn.key).putExtra("postTime", sbn.postTime) }
        assertTrue(listener.activeNotifications.none { it.key == sbn.key })
        // The dismissed version stays hidden when it is posted again.
        listener.onNotificationPosted(sbn)
        shadowOf(listener.bitmapThread.looper).idle()
        shadowOf(Looper.getMainLooper()).idle()
        // Still one update: the repost of the dismissed version was dropped.
        assertEquals(1, sent("NOTIFICATION_UPDATE").size)
    }

    @Test
    fun aClockTimerAndARecordingAreAnnounced() {
        val timer = post("com.android.deskclock") {
            setContentTitle("Timer").setContentText("05:00")
            // A Pause action marks the timer as running.
            addAction(Notification.Action.Builder(null, "Pause", null).build())
        }
        val update = sent("TIMER_UPDATE").single()
        assertEquals(timer.key, update.getStringExtra("key"))
        assertEquals("RUNNING", update.getStringExtra("state"))
        // "05:00" is read as 5 minutes, or 300,000 ms.
        assertEquals(300_000L, update.getLongExtra("duration", 0))
        // The target is about now plus the duration; 5 s of slack covers the time between the post
        // and the check.
        assertEquals((System.currentTimeMillis() + 300_000L).toDouble(), update.getLongExtra("targetTime", 0).toDouble(), 5_000.0)

        val recording = post("com.sec.android.app.voicenote") {
            // An ongoing chronometer notification counts as recording, and its when value becomes
            // startTime.
            setContentTitle("Recording").setOngoing(true).setUsesChronometer(true).setWhen(1_000L)
        }
        val started = sent("RECORDING_STATE_UPDATE").single()
        assertEquals(true, started.getBooleanExtra("isRecording", false))
        assertEquals("VOICE", started.getStringExtra("type"))
        assertEquals(1_000L, started.getLongExtra("startTime", 0))
        listener.onNotificationRemoved(recording)
        // Removing the notification announces that the recording stopped.
        assertEquals(false, sent("RECORDING_STATE_UPDATE").last().getBooleanExtra("isRecording", true))
    }

    @Test
    fun aPlayingSessionIsShownAndPlayPauseReachesIt() {
        // The player's side of the session: it records what the transport controls send.
        val calls = mutableListOf<String>()
        // A proxy stands for the player. asBinder, hashCode and equals answer as the framework
        // needs; every other call is only recorded.
        val player = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { proxy, method, args ->
            calls += method.name
            when (method.name) { "asBinder" -> Binder(); "hashCode" -> 0; "equals" -> proxy === args[0]; else -> null }
        } as ISessionController
        val token = MediaSession.Token(Process.myUid(), player)
        post("com.music") { setContentTitle("Song").setStyle(Notification.MediaStyle().setMediaSession(token)) }
        // The listener keeps one controller per package.
        val media = shadowOf(listener.mediaControllers.getValue("com.music"))
        media.setMetadata(MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
            .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").putLong(MediaMetadata.METADATA_KEY_DURATION, 200_000).build())
        // Runs the callbacks the listener registered on that controller.
        media.executeOnPlaybackStateChanged(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 5_000, 1f).build())
        shadowOf(Looper.getMainLooper()).idle()

        val update = sent("MEDIA_UPDATE").last()
        assertEquals("Song", update.getStringExtra("title"))
        assertEquals("Band", update.getStringExtra("artist"))
        assertEquals(true, update.getBooleanExtra("isPlaying", false))
        assertEquals(200_000L, update.getLongExtra("duration", 0))

        command("PLAY_PAUSE")
        // While playing, play/pause sends pause.
        assertTrue("pause" in calls)

        // Stopped: a clear follows after a second.
        media.executeOnPlaybackStateChanged(PlaybackState.Builder().setState(PlaybackState.STATE_STOPPED, 0, 0f).build())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(true, sent("MEDIA_UPDATE").last().getBooleanExtra("clear", false))
    }
}
