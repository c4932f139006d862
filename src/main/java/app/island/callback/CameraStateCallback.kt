package app.island.callback

import android.app.Service
import android.hardware.camera2.CameraManager
import app.ui.composables.IslandState
import app.island.IslandStatus
import com.example.liquidisland.services.DynamicIslandAccessibilityService

// Every mode serves DynamicIslandAccessibilityService; mode 0 is the one its onCreate registers
class CameraStateCallback(
    val service: Service,
    val mode: Int,
) : CameraManager.AvailabilityCallback() {
    /**
     * Camera IDs reported as busy; only the front camera on the lock screen starts the scanning
     * animation, and that needs the privacy indicators and the dev_lock_animation preference.
     */
    override fun onCameraUnavailable(cameraId: String) {
        if (mode == 0) {
            super.onCameraUnavailable(cameraId)
            val service = service as DynamicIslandAccessibilityService
            if (service.isPrivacyIndicatorsEnabled()) {
                // Front camera busy while the keyguard is locked means face unlock is scanning;
                // any other camera, or an unlocked device, marks the camera as in use instead.
                if (cameraId == service.frontCameraId && service.isKeyguardLocked()) {
                    // Skipped while an animation is already running, so repeated callbacks during
                    // one scan don't restart it.
                    if (!service.isLockAnimating()) {
                        val lockHandler = service.lockHandler
                        if (service.settingsManager.prefs.getBoolean("dev_lock_animation", false)) {
                            service.setLockAnimating(true)
                            service.setLockState(IslandStatus.SCANNING)
                            service.requestLayoutUpdate()
                            service.refreshIsland()
                            // Only one lock runnable is pending at a time; the old one is removed
                            // before the new one is stored, so a stale timeout cannot fire after
                            // it.
                            val previousScanningRunnable = service.pendingLockRunnable
                            if (previousScanningRunnable != null) {
                                lockHandler.removeCallbacks(previousScanningRunnable)
                            }
                            val scanningRunnable = ServiceActionRunnable(
                                service = service,
                                actionId = 3,
                            )
                            service.pendingLockRunnable = scanningRunnable
                            // Ends the scanning state after 5 seconds if the camera never becomes
                            // available again.
                            lockHandler.postDelayed(scanningRunnable, 5000L)
                        }
                    }
                    service.cameraInUse.value = false
                } else {
                    service.cameraInUse.value = true
                }
                service.refreshIsland()
            }
            return
        }
        super.onCameraUnavailable(cameraId)
        val service = service as DynamicIslandAccessibilityService
        // In the other mode the camera flag is only raised while privacy indicators are on, but
        // it is always cleared in onCameraAvailable.
        val enabled = service.privacyIndicatorsEnabled.value
        if (enabled) {
            service.cameraInUse.value = true
        }
    }

    override fun onCameraAvailable(cameraId: String) {
        if (mode == 0) {
            super.onCameraAvailable(cameraId)
            val service = service as DynamicIslandAccessibilityService
            val lockHandler = service.lockHandler
            // Front camera released during a SCANNING animation is read as a finished face scan;
            // the 5 s timeout is swapped for action 12 after 1.5 s.
            if (cameraId == service.frontCameraId) {
                if (service.isLockAnimating()) {
                    if (service.lockState.value == IslandStatus.SCANNING) {
                        val previousLockRunnable = service.pendingLockRunnable
                        if (previousLockRunnable != null) {
                            lockHandler.removeCallbacks(previousLockRunnable)
                        }
                        val scanEndCheck = ServiceActionRunnable(
                            service = service,
                            actionId = 12,
                        )
                        service.pendingLockRunnable = scanEndCheck
                        lockHandler.postDelayed(scanEndCheck, 1500L)
                    }
                }
            }
            // Runs for every camera ID, not just the front one, so any release resets the
            // camera-in-use flag.
            service.cameraInUse.value = false
            service.refreshIsland()
            return
        }
        super.onCameraAvailable(cameraId)
        val service = service as DynamicIslandAccessibilityService
        service.cameraInUse.value = false
    }
}
