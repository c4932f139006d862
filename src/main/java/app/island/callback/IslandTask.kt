/*
 * Performs one of four small updates to the island service when run, chosen by the action code
 * fixed at construction. Code 0 clears startupVisible, code 2 clears receiverAlertVisible, and any
 * other code except 1 clears wifiAlertPending. Code 1 works out the overlay window's position from
 * the offset settings, landscape mode and rotation, then applies it through the window manager. As
 * a Runnable, it takes no input when run beyond the service and code it was built with.
 */
package app.island.callback

import android.view.Gravity
import android.view.Surface
import android.view.ViewGroup
import android.view.WindowManager
import com.example.liquidisland.services.DynamicIslandAccessibilityService

class IslandTask(
    val service: DynamicIslandAccessibilityService,
    val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                service.startupVisible.value = false
            }
            1 -> {
                try {
                    val composeView = service.composeView
                    if (composeView != null) {
                        // When composeView is null, or its params are not
                        // WindowManager.LayoutParams, action 1 does nothing.
                        val layoutParams: ViewGroup.LayoutParams? = composeView.getLayoutParams()
                        val existingLp = layoutParams as? WindowManager.LayoutParams
                        if (existingLp != null) {
                            // Changes go into a copy, so width, height, type and every other field
                            // set earlier carry over; only x, y, gravity and flags are touched.
                            val windowManagerLayoutParams = WindowManager.LayoutParams()
                            windowManagerLayoutParams.copyFrom(existingLp)

                            val displayMetrics = service.getResources().getDisplayMetrics()
                            val density = displayMetrics.density

                            // The setting is multiplied by density and truncated toward zero: 10
                            // at density 2.75 gives 27.
                            val islandOffsetY = (service.settingsManager.getIslandOffsetY() * density).toInt()

                            val overrideOffsetX = service.overrideXOffset
                            val islandOffsetX: Int
                            // A non-null override is used without density scaling, unlike the
                            // settings-based value on the other branch.
                            if (overrideOffsetX != null) {
                                islandOffsetX = overrideOffsetX.toInt()
                            } else {
                                islandOffsetX = (service.getIslandOffsetX() * density).toInt()
                            }

                            val isLandscape = service.landscapeMode.value

                            if (isLandscape) {
                                val isRotationDisabled = service.settingsManager.prefs
                                    .getBoolean("disable_landscape_rotation", false)

                                if (isRotationDisabled) {
                                    windowManagerLayoutParams.x = islandOffsetX
                                    windowManagerLayoutParams.y = islandOffsetY
                                } else {
                                    // In landscape the offsets swap axes: x takes the vertical
                                    // offset and y the negated horizontal one. Gravity is pinned
                                    // to the left edge for ROTATION_90 and to the right edge for
                                    // ROTATION_270. Example: offsets X 20 and Y 27 at ROTATION_90
                                    // give x 27 and y -20. Any other rotation keeps the copied x,
                                    // y and gravity.
                                    val rotation = service.rotationState.intValue

                                    if (rotation != Surface.ROTATION_90) {
                                        if (rotation == Surface.ROTATION_270) {
                                            windowManagerLayoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                            windowManagerLayoutParams.x = islandOffsetY
                                            windowManagerLayoutParams.y = -islandOffsetX
                                        }
                                    } else {
                                        windowManagerLayoutParams.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                                        windowManagerLayoutParams.x = islandOffsetY
                                        windowManagerLayoutParams.y = -islandOffsetX
                                    }
                                }
                            } else {
                                windowManagerLayoutParams.x = islandOffsetX
                                windowManagerLayoutParams.y = islandOffsetY
                            }

                            // These flags are added with OR so that existing flags are kept.
                            windowManagerLayoutParams.flags =
                                windowManagerLayoutParams.flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED

                            // This call comes last, so an exception thrown earlier leaves the
                            // window as it was. The catch below ends the branch on any exception
                            // without further action.
                            service.windowManager.updateViewLayout(composeView, windowManagerLayoutParams)
                        }
                    }
                } catch (e: Exception) {
                }
            }
            2 -> {
                service.receiverAlertVisible.value = false
            }
            else -> {
                service.wifiAlertPending.value = false
            }
        }
    }
}
