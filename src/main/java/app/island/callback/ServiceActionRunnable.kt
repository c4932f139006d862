/*
 * Runs one delayed step of the accessibility service, chosen by actionId. Some actions chain: 1
 * and 4 set the lock status to SUCCESS and post 5 or 6 after 1500 ms to end the lock animation,
 * and 2 sets UNLOCKING and posts 4 after 2000 ms. Action 16 reposts itself every second. Most
 * other actions clear one alert flag, then request a layout update, refresh the island, or both.
 * Id 15 and any id not listed fall to the else branch, which clears the Wi-Fi alert.
 */
package app.island.callback

import android.content.Intent
import app.ui.composables.IslandState
import app.island.IslandStatus
import com.example.liquidisland.services.DynamicIslandAccessibilityService

// Runs one of the service's delayed actions, picked by actionId.
class ServiceActionRunnable(
    val service: DynamicIslandAccessibilityService,
    val actionId: Int
) : Runnable {
    override fun run() {
        when (this.actionId) {
            0 -> {
                // The preference is checked again at run time, so re-enabling the island within
                // the 400 ms delay keeps the view.
                if (!service.settingsManager.prefs.getBoolean("island_enabled", true)) {
                  service.removeIslandView()
                }
            }

            1 -> {
                service.setLockState(IslandStatus.SUCCESS)
                service.requestLayoutUpdate()
                service.refreshIsland()
              service.lockHandler.postDelayed(ServiceActionRunnable(service, 5), 1500L)
            }

            2 -> {
                service.setLockState(IslandStatus.UNLOCKING)
                service.requestLayoutUpdate()
                service.refreshIsland()
              // The full chain from action 2: UNLOCKING at once, SUCCESS at 2000 ms, and the
              // animation off at 3500 ms.
              service.lockHandler.postDelayed(ServiceActionRunnable(service, 4), 2000L)
            }

            3 -> {
              service.setLockAnimating(false)
              service.requestLayoutUpdate()
              service.refreshIsland()
            }

            4 -> {
                service.setLockState(IslandStatus.SUCCESS)
                service.requestLayoutUpdate()
                service.refreshIsland()
              service.lockHandler.postDelayed(ServiceActionRunnable(service, 6), 1500L)
            }

            5 -> {
              service.setLockAnimating(false)
              service.requestLayoutUpdate()
              service.refreshIsland()
            }

            6 -> {
              service.setLockAnimating(false)
              service.requestLayoutUpdate()
              service.refreshIsland()
            }

            7 -> {
              service.lowBatteryActive.value = false
              service.requestLayoutUpdate()
            }

            8 -> {
              service.showChargingBanner.value = false
              service.requestLayoutUpdate()
              service.refreshIsland()
            }

            9 -> {
              service.layoutPending = false
              service.updateWindowPosition()
            }

            10 -> {
              service.requestLayoutUpdate()
              service.refreshIsland()
            }

            11 -> {
              service.ringerAlert.value = false
              service.requestLayoutUpdate()
            }

            12 -> {
                // Acts only while the keyguard is locked, the animation is still running and the
                // lock state is still SCANNING, so a run after the state has moved on changes
                // nothing.
                if (service.isKeyguardLocked() && service.isLockAnimating() && service.lockState.value == IslandStatus.SCANNING) {
                  service.setLockAnimating(false)
                  service.requestLayoutUpdate()
                  service.refreshIsland()
                }
            }

            13 -> {
                // The key and post time are read before the fields are cleared below, so the
                // suppress broadcast carries the values being dropped; with no key, only the
                // clearing happens.
                val postTime = service.notificationPostTime
                val keyState = service.notificationKey
                val key = keyState.value
                if (key != null) {
                    val intent =
                        Intent("com.example.liquidisland.ACTION_SUPPRESS_NOTIFICATION_KEY")
                    intent.setPackage(service.packageName)
                    intent.putExtra("key", key)
                    intent.putExtra("postTime", postTime.longValue)
                  service.sendBroadcast(intent)
                }
              service.notificationPackage.value = null
              service.notificationTitle.value = null
              service.notificationText.value = null
              service.notificationAvatar.value = null
              service.notificationAppIcon.value = null
              service.notificationClickIntent.value = null
              keyState.value = null
              service.notificationAppLabel.value = null
                // The post time is reset to 0 along with the other notification fields.
                postTime.longValue = 0L
                // The layout update runs only once cooldownMs has passed since startTime: with
                // cooldownMs at 3000, a run 2000 ms after start skips it.
                if (System.currentTimeMillis() - service.startTime > service.cooldownMs) {
                  service.requestLayoutUpdate()
                }
            }

            14 -> {
              service.dndAlertPending.value = false
              service.refreshIsland()
            }

            16 -> {
              // The recording tick: the elapsed time, again every second until stopRecordingState
              // removes it.
              service.setRecordingDuration(System.currentTimeMillis() - service.recordingStartTime.longValue)
              // Reposts this same instance. For example, with a recording started at 10000 ms, the
              // tick at 13000 ms reports 3000.
              service.mainHandler.postDelayed(this, 1000L)
            }

            else -> {
              service.wifiAlertPending.value = false
              service.refreshIsland()
            }
        }
    }
}
