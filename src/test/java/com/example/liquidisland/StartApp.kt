package com.example.liquidisland

import android.graphics.Bitmap
import android.graphics.Canvas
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
 * island window the service adds to target/screens/.
 * Its name does not end in Test, so the test command does not run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<LiquidIslandApplication>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        Robolectric.buildService(NotificationListener::class.java).create().get().onListenerConnected()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        save(activity.window.decorView, "first-screen")
        save(windows(startIslandService()).single(), "island")
    }

    private fun save(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }
}
