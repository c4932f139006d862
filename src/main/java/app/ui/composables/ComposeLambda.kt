/*
 * Runs one of three composable bodies, chosen by kind, through an untyped (composer, changed)
 * function. invoke casts its arguments and runs content with the caller's composer, and content
 * then casts captured to the type its kind expects. Kinds 0 and 1 emit a label or a text button.
 * Any other kind reads display, media, notification, toggle and recording values from a
 * DynamicIslandAccessibilityService and passes them, with remembered callbacks, to DynamicIsland.
 * A captured value of the wrong type for its kind fails with a ClassCastException when content
 * runs.
 */
package app.ui.composables

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.island.callback.IndexedCallback
import com.example.liquidisland.services.DynamicIslandAccessibilityService

/**
 * kind never changes after construction, so each instance always draws the same branch, and
 * captured must have the type that branch casts it to.
 */
class ComposeLambda(
    val captured: Any?,
    val kind: Int
) : (Any?, Any?) -> Any? {
    /**
     * Always returns Unit; a composer that is not a Composer, or a changed that is null or not a
     * Number, fails on the cast.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // A composable lambda is compiled to a (Composer, Int) function, so it can be run with the caller's composer.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer as Composer, (changed as Number).toInt())
        return Unit
    }

    /**
     * Kind 0 takes a String, kind 1 a no-argument click action, and every other value a
     * DynamicIslandAccessibilityService.
     */
    private val content: @Composable () -> Unit = {
        when (kind) {
            0 -> {
                // The label uses the theme's onBackground color, so it follows the active color
                // scheme.
                Text(text = captured as String, color = MaterialTheme.colorScheme.onBackground)
            }
            1 -> {
                // Every kind-1 instance shows the shared ComposableCache2.SubtitleLambda as its
                // label; only the click action differs.
                @Suppress("UNCHECKED_CAST")
                TextButton(onClick = captured as () -> Unit, content = ComposableCache2.SubtitleLambda)
            }
            else -> {
                // Any kind other than 0 or 1, negative values included, lands here and is treated
                // as a service.
                val service = captured as DynamicIslandAccessibilityService

                val deviceVisible = service.startupVisible.value
                // While startupVisible is true this branch emits nothing; the island and its
                // callbacks are composed only once it is false.
                if (!deviceVisible) {
                    val settings = service.settingsManager
                    // Width comes from settingsManager.islandWidth, but height is read straight
                    // from the island_height preference, falling back to 36 when that key is
                    // missing; .dp turns both numbers into Dp.
                    val islandWidthDp = settings.islandWidth.dp
                    val islandHeightDp = settings.prefs.getFloat("island_height", 36f).dp
                    val title = service.mediaTitle.value
                    val artist = service.mediaArtist.value
                    val art = service.mediaAlbumArt.value
                    val isPlaying = service.mediaIsPlaying.value
                    val dndActive = service.dndActive.value
                    val dndEnabled = service.dndEnabled.value
                    val wifiEnabled = service.wifiEnabled.value
                    val wifiPending = service.wifiPending.value
                    val notifApp = service.notificationAppName.value
                    val notifTitle = service.notificationTitle.value
                    val notifBody = service.notificationText.value
                    val clickAnim = service.clickAnimationEnabled.value
                    val refraction = service.liquidRefraction.value
                    val surfaceTension = service.liquidSurfaceTension.value
                    val islandStyle = service.islandStyle.value
                    val statusBarMode = service.statusBarMode.value
                    val islandOpacity = service.islandOpacity.value
                    val islandColor = service.islandColor.value
                    val lockPosition = service.lockPosition.value
                    val adaptiveGestures = service.adaptiveGesturesEnabled.value
                    val adaptiveGestureMusic = service.adaptiveGestureMusic.value
                    val islandCornerRadius = service.cornerRadius.value
                    val isRecording = service.recordingActive.value
                    val recordingElapsedMs = service.recordingElapsedMillis.value
                    val bluetoothEnabled = service.bluetoothEnabled.value
                    val bluetoothPending = service.bluetoothPending.value
                    val hotspotEnabled = service.hotspotEnabledState.value
                    val hotspotFeatureEnabled = service.hotspotFeatureEnabled.value
                    val dndFeatureEnabled = service.dndFeatureEnabled.value
                    val wifiFeatureEnabled = service.wifiFeatureEnabled.value
                    val isLandscape = service.isLandscape.value
                    // screenWidthDp is kept as a plain number and converted here into Dp, like the
                    // island size.
                    val screenWidthDp = service.screenWidthDp.value.dp
                    val displayRotation = service.displayRotation.value
                    val flashlightActive = service.flashlightActive.value
                    // remember keyed on service keeps each callback instance across recompositions
                    // and builds new ones only when a different service is captured, so
                    // DynamicIsland does not get fresh objects on every pass. Each callback pairs
                    // the same service with its own index, 0 through 6.
                    val onPlayPause = remember(service) { IndexedCallback(service, 0) }
                    val onSkipNext = remember(service) { IndexedCallback(service, 1) }
                    val onSkipPrev = remember(service) { IndexedCallback(service, 2) }
                    val onPowerLongPress = remember(service) { IndexedCallback(service, 3) }
                    val onRecordToggle = remember(service) { IndexedCallback(service, 4) }
                    val onToggleDnd = remember(service) { IndexedCallback(service, 5) }
                    val onToggleWifi = remember(service) { IndexedCallback(service, 6) }
                    // The swipe-to-dismiss handler comes from d_2 with the service and 14,
                    // remembered under the same key as the callbacks above.
                    val swipeMuteOnDismiss = remember(service) { androidx.compose.runtime.snapshots.d_2(service, 14) }
                    // Every value read above is passed on; bluetoothEnabled feeds the
                    // bluetoothConnected parameter.
                    DynamicIsland(
                        islandWidth = islandWidthDp, islandHeight = islandHeightDp,
                        mediaTitle = title, mediaArtist = artist, albumArt = art, isPlaying = isPlaying,
                        onPlayPause = onPlayPause, onSkipNext = onSkipNext, onSkipPrev = onSkipPrev,
                        onPowerLongPress = onPowerLongPress,
                        notificationApp = notifApp, notifTitle = notifTitle, notifText = notifBody,
                        recordingActive = isRecording,
                        recordingElapsedMillis = recordingElapsedMs,
                        onRecordToggle = onRecordToggle, clickAnimationEnabled = clickAnim,
                        liquidRefraction = refraction, liquidSurfaceTension = surfaceTension,
                        islandStyle = islandStyle,
                        statusBarMode = statusBarMode,
                        islandOpacity = islandOpacity, islandColor = islandColor,
                        lockPosition = lockPosition,
                        screenWidthDp = screenWidthDp,
                        adaptiveGesturesEnabled = adaptiveGestures,
                        adaptiveGestureMusic = adaptiveGestureMusic,
                        islandCornerRadius = islandCornerRadius,
                        isLandscape = isLandscape, displayRotation = displayRotation,
                        dndActive = dndActive, dndEnabled = dndEnabled, onToggleDnd = onToggleDnd,
                        wifiEnabled = wifiEnabled, wifiPending = wifiPending, onToggleWifi = onToggleWifi,
                        bluetoothConnected = bluetoothEnabled, bluetoothPending = bluetoothPending,
                        hotspotEnabled = hotspotEnabled,
                        hotspotFeatureEnabled = hotspotFeatureEnabled, dndFeatureEnabled = dndFeatureEnabled,
                        wifiFeatureEnabled = wifiFeatureEnabled,
                        swipeMuteOnDismiss = swipeMuteOnDismiss,
                        flashlightActive = flashlightActive
                    )
                }
            }
        }
    }
}
