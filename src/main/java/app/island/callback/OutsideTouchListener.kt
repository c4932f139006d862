/*
 * Turns taps outside the island window into a collapse request. On ACTION_OUTSIDE it reads the
 * "close_on_outside_tap" preference (true when unset) and, if it is on, sends the COLLAPSE_ISLAND
 * broadcast to the service's own package. Outside events are consumed whether or not the broadcast
 * goes out, and all other events are passed on. Mode 0 and every other mode run the same steps.
 */
package app.island.callback

import android.app.Service
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.example.liquidisland.services.DynamicIslandAccessibilityService

/**
 * Every mode expects DynamicIslandAccessibilityService; any other service throws
 * ClassCastException.
 */
class OutsideTouchListener(val service: Service, val mode: Int) :
  View.OnTouchListener {
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    return when (mode) {
      0 -> {
        val accessibilityService = service as DynamicIslandAccessibilityService
        var consumed = false
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          if (accessibilityService.settingsManager.prefs.getBoolean("close_on_outside_tap", true)) {
            val intent = Intent("com.example.liquidisland.COLLAPSE_ISLAND")
            // setPackage limits delivery to receivers in this app's own package.
            intent.setPackage(accessibilityService.packageName)
           accessibilityService.sendBroadcast(intent)
          }
          // Returns true for an outside event even when the preference is off, so such events are
          // always reported as handled.
          consumed = true
        }
        consumed
      }

      else -> {
        // Same steps as mode 0, and the same cast and preference.
        val islandService = service as DynamicIslandAccessibilityService
        var consumed = false
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          if (islandService.settingsManager.prefs.getBoolean("close_on_outside_tap", true)) {
            val intent = Intent("com.example.liquidisland.COLLAPSE_ISLAND")
            intent.setPackage(islandService.packageName)
           islandService.sendBroadcast(intent)
          }
          consumed = true
        }
        consumed
      }
    }
  }
}
