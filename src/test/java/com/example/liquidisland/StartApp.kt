package com.example.liquidisland

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderNode
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.example.liquidisland.services.NotificationListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): what Android does when the user taps the launcher icon, on Robolectric.
 * Robolectric has already created LiquidIslandApplication from the manifest; this launches the
 * activity from the launcher intent, binds NotificationListener as Android does once notification
 * access is allowed, then starts the island service as Android does once the user turns it on in
 * Accessibility settings (create, then onServiceConnected), and saves what the screen shows and the
 * island window the service adds to target/screens/. Back in the app with the service on, the first
 * screen hands over to the main screen, which is saved too.
 * Its name does not end in Test, so the test command does not run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<LiquidIslandApplication>()
        // getLaunchIntentForPackage gives null when the manifest declares no launcher activity, so
        // the run stops here rather than starting some other activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()
        Robolectric.buildService(NotificationListener::class.java).create().get().onListenerConnected()
        // Runs the work that activity setup and the listener connection posted to the main thread,
        // so the first capture shows its result.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        save(activity.window.decorView, "first-screen")
        // Leaves the activity stopped, so the restart below behaves like the user coming back to
        // the app.
        controller.pause().stop()
        val service = startIslandService()
        // Written before the activity restarts, so on resume the app sees the island service as
        // enabled.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            ComponentName(app, service.javaClass).flattenToString())
        // single() fails if the service added no window or more than one.
        save(windows(service).single(), "island")
        controller.restart().start().resume()
        idle(1000)
        save(activity.window.decorView, "main-screen")
    }

    /** Saves what the view draws to a PNG. */
    private fun save(view: View, name: String) {
        // The path is relative to the working directory; mkdirs lets the first run create
        // target/screens.
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality argument of 100 is ignored.
        file.outputStream().use { render(view).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }
}

/** Draws the view through the hardware renderer (the liquid glass and the blur need it) into a bitmap. */
fun render(view: View): Bitmap {
    // ImageReader throws for a width or height below 1, so the view must be laid out first. One
    // image suffices because exactly one frame is drawn.
    val reader = ImageReader.newInstance(view.width, view.height, PixelFormat.RGBA_8888, 1,
        HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT)
    val node = RenderNode("view").apply { setPosition(0, 0, view.width, view.height) }
    view.draw(node.beginRecording())
    node.endRecording()
    HardwareRenderer().apply { setSurface(reader.surface); setContentRoot(node) }
        .createRenderRequest().setWaitForPresent(true).syncAndDraw()
    val plane = reader.acquireNextImage().planes[0]
    // A row may be padded past the view width, so the bitmap takes the row stride as its width to
    // match the buffer. For example, 4352-byte rows at 4 bytes per pixel give 1088 pixels, and the
    // crop below trims them to the view width.
    val bitmap = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, view.height, Bitmap.Config.ARGB_8888)
    bitmap.copyPixelsFromBuffer(plane.buffer)
    return Bitmap.createBitmap(bitmap, 0, 0, view.width, view.height)
}
