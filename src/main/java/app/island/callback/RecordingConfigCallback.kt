package app.island.callback

import android.app.Service
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import com.example.liquidisland.services.DynamicIslandAccessibilityService

class RecordingConfigCallback(val service: Service, val mode: Int) :
  AudioManager.AudioRecordingCallback() {
  override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>) {
    when (this.mode) {
      0 -> {
        val accessibilityService = service as DynamicIslandAccessibilityService
        val micInUse = accessibilityService.micInUse
        // An empty list means no app is recording.
        val recording = !configs.isEmpty()
        if (recording) accessibilityService.startRecording()
        else {
          // The microphone was let go: the island stops showing it, and asks no app to stop.
          accessibilityService.stopRecordingState()
        }
        // The mic flag follows recording only with privacy indicators on; otherwise it is forced false.
        if (accessibilityService.isPrivacyIndicatorsEnabled()) micInUse.value = recording
        else micInUse.value = false
        accessibilityService.refreshIsland()
      }

      else -> {
        val recording = !configs.isEmpty()
        val islandService = service as DynamicIslandAccessibilityService
        val micInUse = islandService.micInUse
        // micInUse can be true only while the privacy indicators are enabled.
        if (islandService.privacyIndicatorsEnabled.value) micInUse.value = recording else micInUse.value = false
      }
    }
  }
}
