package app.island.callback

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import tasks.DelayedClickTask
import com.example.liquidisland.R
import com.example.liquidisland.services.DynamicIslandAccessibilityService

class OverlayToggleRunnable(
    val show: Boolean,
    val service: DynamicIslandAccessibilityService,
    val animateIn: Boolean
) : Runnable {
    override fun run() {
      val state = service.islandVisible
      if (this.show) {
          // The view is built only when none is attached; otherwise just the animation state below
          // changes.
          if (service.composeView?.parent == null) {
              if (service.composeView?.parent != null) {
                service.removeIslandView()
              }
            service.initTelephony()

              val cv = ComposeView(service)
            // A ComposeView in a service window finds no lifecycle, view-model or saved-state
            // owners by itself; these tags supply the service.
            cv.setTag(R.id.view_tree_lifecycle_owner, service)
            cv.setTag(R.id.view_tree_view_model_store_owner, service)
            cv.setTag(R.id.view_tree_saved_state_registry_owner, service)
            cv.setContent(
                composableLambdaInstance(
                    -703964033,
                    true,
                    IslandContent(cv, service)
                ) as @Composable () -> Unit
            )
              // Mode 0 matches the accessibility service cast inside the listener.
              cv.setOnTouchListener(OutsideTouchListener(service, 0))
              service.composeView = cv

              val params =
                  WindowManager.LayoutParams(
                      WindowManager.LayoutParams.WRAP_CONTENT,
                      WindowManager.LayoutParams.WRAP_CONTENT,
                      WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                      17564456,
                      -3
                  )

              params.gravity = 49
              val density = service.resources.displayMetrics.density
              // Offsets are in dp and become pixels, e.g. 10 dp at density 2.75 gives 27.5,
              // truncated to 27.
              params.x = (service.getIslandOffsetX() * density).toInt()
              params.y = (service.settingsManager.islandOffsetY * density).toInt()
              if (Build.VERSION.SDK_INT >= 28) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
              }
              // Adding the window is posted to the main looper rather than done inline.
              android.os.Handler(android.os.Looper.getMainLooper())
                  .post(DelayedClickTask(3, service, params))
          }
        // Applied whether or not a new view was built.
        state.value = this.animateIn
      } else {
          // The state drops first so the exit animation can run; action 0 then removes the overlay
          // after 400 ms only if the island is disabled.
          state.value = false
        service.layoutHandler.postDelayed(ServiceActionRunnable(service, 0), 400L)
      }
    }
}
