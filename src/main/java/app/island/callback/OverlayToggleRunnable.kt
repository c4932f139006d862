/*
 * Applies an on/off decision for the island overlay. When the island is enabled and no view is
 * attached, it builds a ComposeView that uses the service as its lifecycle, view-model-store and
 * saved-state owner, and installs the outside-touch listener. It then prepares
 * accessibility-overlay layout params and posts a DelayedClickTask carrying them to the main
 * looper, after which it sets islandVisible to shouldShow. When the island is disabled, it hides
 * the island at once and posts ServiceActionRunnable action 0 after 400 ms. That action removes
 * the view only if the "island_enabled" preference is still false.
 */
package app.island.callback

import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import tasks.DelayedClickTask
import com.example.liquidisland.R
import com.example.liquidisland.services.DynamicIslandAccessibilityService

class OverlayToggleRunnable(
    val islandEnabled: Boolean,
    val service: DynamicIslandAccessibilityService,
    val shouldShow: Boolean
) : Runnable {
    override fun run() {
      val islandVisible = service.islandVisible
      if (this.islandEnabled) {
          // A new view is built only when none is attached, and an attached view is kept with only
          // its visibility changed.
          if (service.composeView?.parent == null) {
              if (service.composeView?.parent != null) {
                service.removeIslandView()
              }
            service.initTelephony()

              val view = ComposeView(service)
            // These view-tree tags let Compose find the service as its lifecycle, view-model-store
            // and saved-state owner once the view is attached, because the view is not inside an
            // activity that would supply them.
            view.setTag(R.id.view_tree_lifecycle_owner, service)
            view.setTag(R.id.view_tree_view_model_store_owner, service)
            view.setTag(R.id.view_tree_saved_state_registry_owner, service)
            view.setContent(
                composableLambdaInstance(
                    -703964033,
                    true,
                    IslandContent(view, service)
                ) as @Composable () -> Unit
            )
              view.setOnTouchListener(OutsideTouchListener(service, 0))
              service.composeView = view

              // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the windows below, and
              // FLAG_WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE to the listener set
              // above.
              val params =
                  WindowManager.LayoutParams(
                      WindowManager.LayoutParams.WRAP_CONTENT,
                      WindowManager.LayoutParams.WRAP_CONTENT,
                      WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                      WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                          WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                          WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                      PixelFormat.TRANSLUCENT
                  )

              params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
              val density = service.resources.displayMetrics.density
              // The offsets are in dp and are converted to pixels relative to the top-center
              // gravity: an offset of 10 at density 2.75 gives 27, because toInt truncates 27.5.
              params.x = (service.getIslandOffsetX() * density).toInt()
              params.y = (service.settingsManager.islandOffsetY * density).toInt()
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
              }
              // The task is posted, not run inline, so it runs on a later pass of the main looper
              // after this run returns.
              Handler(Looper.getMainLooper())
                  .post(DelayedClickTask(3, service, params))
          }
        // shouldShow is applied both when a view has just been built and when the existing view is
        // kept.
        islandVisible.value = this.shouldShow
      } else {
          islandVisible.value = false
        service.layoutHandler.postDelayed(ServiceActionRunnable(service, 0), 400L)
      }
    }
}
