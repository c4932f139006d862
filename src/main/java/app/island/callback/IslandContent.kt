package app.island.callback

import android.os.Build
import android.util.DisplayMetrics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.ui.composables.DynamicIsland
import com.example.liquidisland.services.DynamicIslandAccessibilityService
import app.compose.util.ComposeNodeHelper as ComposerGroups

/**
 * Root composable lambda for the island overlay. It reads every piece of island state from the
 * service on each recomposition and passes it to DynamicIsland.
 */
class IslandContent(
    val composeView: ComposeView,
    val service: com.example.liquidisland.services.DynamicIslandAccessibilityService,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        // In the two low bits of changed, the value 2 means the caller reports no change. When the
        // composer is also skipping, the previous output is kept and none of the service state
        // below is read.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val displayMetrics = composeView.resources.displayMetrics
        val service1 = service
        val displayDensity = displayMetrics.density
        // On API 30 and above the window bounds come from maximumWindowMetrics. Older devices fall
        // back to the deprecated getRealMetrics. Both paths use the raw display size, not the app
        // window, so system bars are not subtracted.
        val windowWidthDp = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val wm = service1.windowManager
            val maxBounds = wm.maximumWindowMetrics.bounds
            // The shorter side is used, so the value is the portrait width whatever the current
            // rotation is. For example, 1080x2400 px at density 2.75 gives 1080 / 2.75 ≈ 392.7 dp.
            val minSide = kotlin.math.min(maxBounds.width(), maxBounds.height())
            minSide.toFloat() / displayDensity
        } else {
            val dm2 = android.util.DisplayMetrics()
            val wm2 = service1.windowManager
            @Suppress("DEPRECATION") wm2.defaultDisplay.getRealMetrics(dm2)
            val minSide = kotlin.math.min(dm2.widthPixels, dm2.heightPixels)
            minSide.toFloat() / displayDensity
        }
        val width = service1.islandWidth.floatValue.dp
        val height = service1.islandHeight.floatValue.dp
        val screenWidth = windowWidthDp.dp
        val mediaTitle = service1.mediaTitle.value
        val mediaArtist = service1.mediaArtist.value
        val mediaAlbumArt = service1.mediaAlbumArt.value
        val isPlaying = service1.mediaPlaying.value
        val mediaDuration = service1.mediaDuration.value
        val mediaPosition = service1.mediaPosition.value
        val launchIntent = service1.mediaSessionIntent.value
        val ringerMode = service1.ringerMode.intValue
        val isRingerAlerted = service1.ringerAlert.value
        val isDndActive = service1.dndActive.value
        val isDndAlerted = service1.dndAlertPending.value
        val isWifiActive = service1.isWifiConnected.value
        val isWifiAlerted = service1.wifiAlertPending.value
        val notificationPackage = service1.notificationPackage.value
        val notificationAppName = service1.currentNotificationTitle()
        val notificationMessage = service1.notificationText.value
        val notificationAvatar = service1.notificationAvatar.value
        val notificationAppIcon = service1.notificationAppIcon.value
        val clickAnimationEnabled = service1.clickAnimationEnabled.value
        val liquidRefraction = service1.liquidRefraction.floatValue
        val liquidSurfaceTension = service1.liquidSurfaceTension.floatValue
        val animationStyle = service1.animationStyle.value
        val offsetX = service1.getIslandOffsetX()
        val statusBarMode = service1.statusBarMode.value
        val islandOpacity = service1.islandOpacity.floatValue
        val islandColor = service1.islandColor.value
        val borderEnabled = service1.borderEnabled.value
        val accentBorderEnabled = service1.accentBorderEnabled.value
        val hotspotFeatureEnabled = service1.hotspotFeatureEnabled.value
        val isDndEnabled = service1.dndEnabled.value
        val isWifiEnabled = service1.wifiEnabled.value
        val hapticsEnabled = service1.islandVisible.value
        val gesturesEnabled = service1.gesturesEnabled.value
        val gesturesOnlyIdle = service1.gesturesOnlyIdle.value
        val swipeLeftAction = service1.swipeLeftAction.value
        val swipeRightAction = service1.swipeRightAction.value
        val adaptiveGestures = service1.adaptiveGestures.value
        val adaptiveGestureMusic = service1.adaptiveGestureMusic.value
        val expandedCornerRadius = service1.expandedCornerRadius.value
        // The service's keyguard-locked result is passed into the argument named isUnlocked, so
        // the name and the value are opposite in meaning.
        val isUnlocked = service1.isKeyguardLocked()
        val callState = service1.callState.intValue
        val callerName = service1.callerLabel.value
        val callStartTime = service1.callStartTime.longValue
        val callAvatar = service1.callAvatar.value
        val isSpeakerOn = service1.isSpeakerOn.value
        val isStatusBarHidden = service1.micInUse.value
        val isWallpaperAuthorized = service1.cameraInUse.value
        val privacyIndicatorsEnabled = service1.isPrivacyIndicatorsEnabled()
        val isRecording = service1.isRecording.value
        val recordingType = service1.recordingType.value
        val recordingDuration = service1.recordingDuration.longValue
        val isTimerRunning = service1.isTimerRunning.value
        val timerEndTimeMillis = service1.timerTargetTime.longValue
        val isTimerPaused = service1.timerPaused.value
        val isLandscape = service1.landscapeMode.value
        val rotation = service1.rotationState.intValue
        val isHotspotEnabled = service1.hotspotEnabled.value
        val isCharging = service1.showChargingBanner.value
        val isFull = service1.isCharging.value
        val isLowBattery = service1.lowBatteryActive.value
        val lowBatteryLevel = service1.batteryLevel.intValue
        val isPowerSave = service1.powerSaveModeOn.value
        // A stored value of zero or less becomes 0 dp, which DynamicIsland receives in place of the
        // stored size. The expanded heights on the neighbouring lines skip this clamp and are
        // passed through unchanged, negatives included.
        val overrideMusicCompactHeight = if (service1.musicCompactHeight.floatValue > 0f) service1.musicCompactHeight.floatValue.dp else 0.dp
        val overrideMusicExpandedHeight = service1.musicExpandedHeight.floatValue.dp
        val overrideMusicExpandedWidth = if (service1.musicExpandedWidth.floatValue > 0f) service1.musicExpandedWidth.floatValue.dp else 0.dp
        val overrideCallCompactHeight = if (service1.callCompactHeight.floatValue > 0f) service1.callCompactHeight.floatValue.dp else 0.dp
        val overrideCallExpandedHeight = service1.callExpandedHeight.floatValue.dp
        val overrideCallExpandedWidth = if (service1.callExpandedWidth.floatValue > 0f) service1.callExpandedWidth.floatValue.dp else 0.dp
        val overrideRecordingCompactHeight = if (service1.recordingCompactHeight.floatValue > 0f) service1.recordingCompactHeight.floatValue.dp else 0.dp
        val overrideRecordingExpandedHeight = service1.recordingExpandedHeight.floatValue.dp
        val overrideRecordingExpandedWidth = if (service1.recordingExpandedWidth.floatValue > 0f) service1.recordingExpandedWidth.floatValue.dp else 0.dp
        val overrideTimerCompactHeight = if (service1.timerCompactHeight.floatValue > 0f) service1.timerCompactHeight.floatValue.dp else 0.dp
        val overrideTimerExpandedHeight = service1.timerExpandedHeight.floatValue.dp
        val overrideTimerExpandedWidth = if (service1.timerExpandedWidth.floatValue > 0f) service1.timerExpandedWidth.floatValue.dp else 0.dp
        val overrideNoteExpandedHeight = service1.noteExpandedHeight.floatValue.dp
        val overrideNoteExpandedWidth = if (service1.noteExpandedWidth.floatValue > 0f) service1.noteExpandedWidth.floatValue.dp else 0.dp
        val overrideBatteryExpandedHeight = service1.batteryExpandedHeight.floatValue.dp
        val overrideBatteryExpandedWidth = if (service1.batteryExpandedWidth.floatValue > 0f) service1.batteryExpandedWidth.floatValue.dp else 0.dp
        val overrideRingerExpandedHeight = service1.ringerExpandedHeight.floatValue.dp
        val overrideRingerExpandedWidth = if (service1.ringerExpandedWidth.floatValue > 0f) service1.ringerExpandedWidth.floatValue.dp else 0.dp
        val isUnlockAnimated = service1.isLockAnimating()
        val lockStage = service1.lockState.value
        val useRightGravity = service1.lockPosition.value
        val animationSettingsVersion = service1.animationSettingsVersion.value

        // Each callback is remembered and only recreated when the service instance changes.
        composer.startReplaceGroup(1749478673)
        // Each block stores its callback in the composer slot table and rebuilds it only when the
        // service instance changes or the slot is still empty. Without this, every recomposition
        // would hand DynamicIsland new lambdas and break its skipping.
        val playPauseChanged = composer.changedInstance(service1)
        var playPauseAction = composer.rememberedValue()
        // Composer.Empty marks a slot that has never been written. This is the case on the first
        // composition.
        if (playPauseChanged || playPauseAction === Composer.Empty) {
            // The integer picks which service operation the IslandAction runs. Each callback needs
            // its own code, so reusing or reordering codes would send a tap to the wrong handler.
            playPauseAction = IslandAction(service1, 12)
            composer.updateRememberedValue(playPauseAction)
        }
        val onPlayPause = playPauseAction as () -> Unit

        // From here on, each callback sits in its own group with a fixed key. The call order and
        // the keys must stay stable between compositions, or the remembered values will be matched
        // to the wrong slots.
        val nextChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749480875, service1)
        var nextAction = composer.rememberedValue()
        if (nextChanged || nextAction === Composer.Empty) {
            nextAction = IslandAction(service1, 13)
            composer.updateRememberedValue(nextAction)
        }
        val onNext = nextAction as () -> Unit

        val prevChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749482891, service1)
        var prevAction = composer.rememberedValue()
        if (prevChanged || prevAction === Composer.Empty) {
            prevAction = IslandAction(service1, 14)
            composer.updateRememberedValue(prevAction)
        }
        val onPrev = prevAction as () -> Unit

        val seekChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749484791, service1)
        var seekAction = composer.rememberedValue()
        if (seekChanged || seekAction === Composer.Empty) {
            // IslandValueAction takes one argument and is used for seeking. The separate code
            // space of IslandValueAction means 1 here is unrelated to IslandAction code 1.
            seekAction = IslandValueAction(service1, 1)
            composer.updateRememberedValue(seekAction)
        }
        val onSeek = seekAction as (Long) -> Unit

        val playerTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749487051, service1)
        var playerTapAction = composer.rememberedValue()
        if (playerTapChanged || playerTapAction === Composer.Empty) {
            playerTapAction = IslandAction(service1, 15)
            composer.updateRememberedValue(playerTapAction)
        }
        val onPlayerTap = playerTapAction as () -> Unit

        val dismissChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749521493, service1)
        var dismissAction = composer.rememberedValue()
        if (dismissChanged || dismissAction === Composer.Empty) {
            dismissAction = IslandAction(service1, 16)
            composer.updateRememberedValue(dismissAction)
        }
        val onDismiss = dismissAction as () -> Unit

        val stopRecordingChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749982153, service1)
        var stopRecordingAction = composer.rememberedValue()
        if (stopRecordingChanged || stopRecordingAction === Composer.Empty) {
            stopRecordingAction = IslandAction(service1, 17)
            composer.updateRememberedValue(stopRecordingAction)
        }
        val onStopRecording = stopRecordingAction as () -> Unit

        val volumeUpChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749720828, service1)
        var volumeUpAction = composer.rememberedValue()
        if (volumeUpChanged || volumeUpAction === Composer.Empty) {
            volumeUpAction = IslandAction(service1, 18)
            composer.updateRememberedValue(volumeUpAction)
        }
        val onVolumeUp = volumeUpAction as () -> Unit

        val volumeDownChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749753152, service1)
        var volumeDownAction = composer.rememberedValue()
        if (volumeDownChanged || volumeDownAction === Composer.Empty) {
            volumeDownAction = IslandAction(service1, 19)
            composer.updateRememberedValue(volumeDownAction)
        }
        val onVolumeDown = volumeDownAction as () -> Unit

        val brightnessUpChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749784687, service1)
        var brightnessUpAction = composer.rememberedValue()
        if (brightnessUpChanged || brightnessUpAction === Composer.Empty) {
            brightnessUpAction = IslandAction(service1, 20)
            composer.updateRememberedValue(brightnessUpAction)
        }
        val onBrightnessUp = brightnessUpAction as () -> Unit

        val brightnessDownChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749789350, service1)
        var brightnessDownAction = composer.rememberedValue()
        if (brightnessDownChanged || brightnessDownAction === Composer.Empty) {
            brightnessDownAction = IslandAction(service1, 21)
            composer.updateRememberedValue(brightnessDownAction)
        }
        val onBrightnessDown = brightnessDownAction as () -> Unit

        val reverseChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749807708, service1)
        var reverseAction = composer.rememberedValue()
        if (reverseChanged || reverseAction === Composer.Empty) {
            reverseAction = IslandAction(service1, 22)
            composer.updateRememberedValue(reverseAction)
        }
        val onReverse = reverseAction as () -> Unit

        val acceptCallChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749850168, service1)
        var acceptCallAction = composer.rememberedValue()
        if (acceptCallChanged || acceptCallAction === Composer.Empty) {
            // Call, camera, timer, tap and status actions use IslandAction codes 0 to 11. Media
            // and control actions use 12 to 22. Every code is distinct within IslandAction.
            acceptCallAction = IslandAction(service1, 0)
            composer.updateRememberedValue(acceptCallAction)
        }
        val onAcceptCall = acceptCallAction as () -> Unit

        val rejectCallChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749882365, service1)
        var rejectCallAction = composer.rememberedValue()
        if (rejectCallChanged || rejectCallAction === Composer.Empty) {
            rejectCallAction = IslandAction(service1, 1)
            composer.updateRememberedValue(rejectCallAction)
        }
        val onRejectCall = rejectCallAction as () -> Unit

        val endCallChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749913707, service1)
        var endCallAction = composer.rememberedValue()
        if (endCallChanged || endCallAction === Composer.Empty) {
            endCallAction = IslandAction(service1, 2)
            composer.updateRememberedValue(endCallAction)
        }
        val onEndCall = endCallAction as () -> Unit

        val flipCameraChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749945600, service1)
        var flipCameraAction = composer.rememberedValue()
        if (flipCameraChanged || flipCameraAction === Composer.Empty) {
            flipCameraAction = IslandAction(service1, 3)
            composer.updateRememberedValue(flipCameraAction)
        }
        val onFlipCamera = flipCameraAction as () -> Unit

        val pauseTimerChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749989835, service1)
        var pauseTimerAction = composer.rememberedValue()
        if (pauseTimerChanged || pauseTimerAction === Composer.Empty) {
            pauseTimerAction = IslandAction(service1, 4)
            composer.updateRememberedValue(pauseTimerAction)
        }
        val onPauseTimer = pauseTimerAction as () -> Unit

        val addTimeChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749991948, service1)
        var addTimeAction = composer.rememberedValue()
        if (addTimeChanged || addTimeAction === Composer.Empty) {
            addTimeAction = IslandAction(service1, 5)
            composer.updateRememberedValue(addTimeAction)
        }
        val onAddTime = addTimeAction as () -> Unit

        val stopTimerChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749994192, service1)
        var stopTimerAction = composer.rememberedValue()
        if (stopTimerChanged || stopTimerAction === Composer.Empty) {
            stopTimerAction = IslandAction(service1, 6)
            composer.updateRememberedValue(stopTimerAction)
        }
        val onStopTimer = stopTimerAction as () -> Unit

        val doubleTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1750017415, service1)
        var doubleTapAction = composer.rememberedValue()
        if (doubleTapChanged || doubleTapAction === Composer.Empty) {
            doubleTapAction = IslandAction(service1, 7)
            composer.updateRememberedValue(doubleTapAction)
        }
        val onIslandDoubleTap = doubleTapAction as () -> Unit

        val secondaryChanged = ComposerGroups.nextGroupChangedInstance(composer, 1750019491, service1)
        var secondaryAction = composer.rememberedValue()
        if (secondaryChanged || secondaryAction === Composer.Empty) {
            secondaryAction = IslandAction(service1, 8)
            composer.updateRememberedValue(secondaryAction)
        }
        val onIslandSecondaryAction = secondaryAction as () -> Unit

        val ringerTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749492482, service1)
        var ringerTapAction = composer.rememberedValue()
        if (ringerTapChanged || ringerTapAction === Composer.Empty) {
            ringerTapAction = IslandAction(service1, 9)
            composer.updateRememberedValue(ringerTapAction)
        }
        val onRingerTap = ringerTapAction as () -> Unit

        val dndTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749497443, service1)
        var dndTapAction = composer.rememberedValue()
        if (dndTapChanged || dndTapAction === Composer.Empty) {
            dndTapAction = IslandAction(service1, 10)
            composer.updateRememberedValue(dndTapAction)
        }
        val onDndTap = dndTapAction as () -> Unit

        val wifiTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749503652, service1)
        var wifiTapAction = composer.rememberedValue()
        if (wifiTapChanged || wifiTapAction === Composer.Empty) {
            wifiTapAction = IslandAction(service1, 11)
            composer.updateRememberedValue(wifiTapAction)
        }
        val onWifiTap = wifiTapAction as () -> Unit

        val stringResolverChanged = ComposerGroups.nextGroupChangedInstance(composer, 1750077635, service1)
        var stringResolverAction = composer.rememberedValue()
        if (stringResolverChanged || stringResolverAction === Composer.Empty) {
            // Code 0 of IslandValueAction is the one-argument string resolver that DynamicIsland
            // receives.
            stringResolverAction = IslandValueAction(service1, 0)
            composer.updateRememberedValue(stringResolverAction)
        }
        val stringResolver = stringResolverAction as (String) -> String?
        // This closes the replace group opened before the first callback. Every start needs a
        // matching end, or the composer's group structure is corrupted.
        composer.endReplaceGroup()

        // DynamicIsland is composable, so it runs in a composable lambda invoked with this composer.
        (@Composable {
        DynamicIsland(
            width, height, mediaTitle, mediaArtist, mediaAlbumArt, isPlaying, mediaDuration, mediaPosition,
            onPlayPause, onNext, onPrev, onSeek, onPlayerTap,
            launchIntent, notificationPackage, notificationAppName, notificationMessage, notificationAvatar,
            notificationAppIcon, onDismiss,
            isRecording, recordingType, recordingDuration, onStopRecording,
            clickAnimationEnabled, liquidRefraction, liquidSurfaceTension, animationStyle, offsetX, statusBarMode,
            islandOpacity, islandColor,
            borderEnabled, false, screenWidth, accentBorderEnabled, hotspotFeatureEnabled, gesturesEnabled,
            gesturesOnlyIdle,
            onVolumeUp, onVolumeDown, onBrightnessUp, onBrightnessDown, onReverse,
            swipeLeftAction, swipeRightAction, adaptiveGestures, adaptiveGestureMusic, expandedCornerRadius,
            isUnlocked,
            callState, callerName, callStartTime, callAvatar, onAcceptCall, onRejectCall, onEndCall,
            isSpeakerOn, onFlipCamera,
            isTimerRunning, timerEndTimeMillis, isTimerPaused, onPauseTimer, onAddTime, onStopTimer,
            isLandscape, rotation, isHotspotEnabled, isCharging, isFull, isLowBattery, lowBatteryLevel, isPowerSave,
            onIslandDoubleTap, onIslandSecondaryAction,
            ringerMode, isRingerAlerted, onRingerTap,
            overrideMusicCompactHeight, overrideMusicExpandedHeight, overrideMusicExpandedWidth,
            overrideCallCompactHeight, overrideCallExpandedHeight, overrideCallExpandedWidth,
            overrideRecordingCompactHeight, overrideRecordingExpandedHeight, overrideRecordingExpandedWidth,
            overrideTimerCompactHeight, overrideTimerExpandedHeight, overrideTimerExpandedWidth,
            overrideNoteExpandedHeight, overrideNoteExpandedWidth,
            overrideBatteryExpandedHeight, overrideBatteryExpandedWidth,
            overrideRingerExpandedHeight, overrideRingerExpandedWidth,
            isDndActive, isDndAlerted, onDndTap,
            isWifiActive, isWifiAlerted, onWifiTap,
            isUnlockAnimated, lockStage, isStatusBarHidden, isWallpaperAuthorized, privacyIndicatorsEnabled,
            isDndEnabled, isWifiEnabled, hapticsEnabled, useRightGravity, stringResolver, null, animationSettingsVersion,
            service1.expandedState
        ) } as (Composer, Int) -> Unit)(composer, 0)
    }
}
