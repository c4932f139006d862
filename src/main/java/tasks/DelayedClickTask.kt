package tasks

import androidx.lifecycle.Lifecycle
import android.view.WindowManager
import com.example.liquidisland.services.DynamicIslandAccessibilityService

/**
 * A task the island posts to the main looper; kind picks what it does with a and b.
 * Kind 3 adds the service's overlay view to the window (a = the service, b = its layout params);
 * kind 4 follows a notification tap (a = the notification key, b = the service).
 */
class DelayedClickTask(val kind: Int, val a: Any?, val b: Any?) : Runnable {
    override fun run() {
        // Any kind but 3 runs the notification branch, and a and b are cast unchecked, so wrong
        // types throw ClassCastException on the looper.
        when (kind) {
            3 -> {
                val service = a as DynamicIslandAccessibilityService
                val view = service.composeView
                // Two refreshes before the looper runs post two adds for the same view; the
                // second finds it attached.
                if (view != null && view.parent == null) {
                    service.windowManager.addView(view, b as WindowManager.LayoutParams)
                    // The counterpart of removeIslandView's ON_STOP: a resumed lifecycle lets the
                    // composition run its frames.
                    service.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                }
            }
            else -> {
                // The tapped notification was opened: it leaves the island, unless another one
                // has replaced it meanwhile.
                val service = b as DynamicIslandAccessibilityService
                // If the island no longer shows key a, the task does nothing.
                if (service.notificationKey.value == a) service.dismissNotification()
            }
        }
    }
}
