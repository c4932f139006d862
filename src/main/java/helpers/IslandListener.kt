package helpers

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.util.Log
import com.example.liquidisland.services.DynamicIslandAccessibilityService

/**
 * Performs the gesture actions of the island: media volume, the flashlight, media control (sent to
 * the notification listener as ACTION_* broadcasts) and the screenshot (the global action).
 * "none" and unknown ids do nothing.
 */
class IslandListener(val service: DynamicIslandAccessibilityService) {
    /**
     * This only records the last toggle made here. It flips only after setTorchMode returns, so a
     * failed call leaves it unchanged.
     */
    var torchOn = false

    fun performAction(id: String) {
        // Fetched for every id, including ids that never use audio.
        val audio = service.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (id) {
            "volume_up" -> audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
            "volume_down" -> audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
            "flashlight" -> try {
                val cameras = service.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                // Uses the first camera that reports a flash unit. If none does, the method
                // returns with no change.
                val cameraId = cameras.cameraIdList.firstOrNull {
                    cameras.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
                } ?: return
                cameras.setTorchMode(cameraId, !torchOn)
                torchOn = !torchOn
            } catch (e: Exception) {
                // The error is logged, not rethrown, and torchOn keeps its old value.
                Log.e("LiquidIsland", "Flashlight failed", e)
            }
            "play_pause" -> service.sendActionBroadcast("PLAY_PAUSE")
            "next_track" -> service.sendActionBroadcast("NEXT")
            "prev_track" -> service.sendActionBroadcast("PREV")
            "screenshot" -> service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT)
        }
    }
}
