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
        val statusBarVisible = accessibilityService.indicatorFlag
        // An empty list means no app is recording.
        val recording = !configs.isEmpty()
        if (recording) accessibilityService.startRecording()
        else {
          // The microphone was let go: the island stops showing it, and asks no app to stop.
          accessibilityService.stopRecordingState()
        }
        // The status-bar flag follows recording only in dark theme; otherwise it is forced false.
        if (accessibilityService.isDarkThemeActive()) statusBarVisible.value = recording
        else statusBarVisible.value = false
        accessibilityService.refreshIsland()
      }

      else -> {
        val recording = !configs.isEmpty()
        val islandService = service as DynamicIslandAccessibilityService
        val rec = islandService.indicatorFlag
        // recordingActive can be true only while the hotspot state is enabled.
        if (islandService.isDarkTheme.value) rec.value = recording else rec.value = false
      }
    }
  }
}
