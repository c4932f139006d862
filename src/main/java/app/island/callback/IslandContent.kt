/*
 * Builds the island overlay from the service's state on each composition pass that is not skipped.
 * First it turns the display's shorter side into a dp length. Then it reads the service's state
 * into locals and keeps one callback object per user action in the composer's slot table, so the
 * same objects are reused from pass to pass. Finally it hands everything to DynamicIsland in a
 * single positional call. After the skip check, control runs straight through. The service is the
 * only shared state, and this class holds nothing beyond the view and service it was built with.
 */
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
    /**
     * Compose calls this with the current composer and the caller's change bits. On every pass
     * that is not skipped it must make the same sequence of composer calls, because the remembered
     * callbacks below are found by their position in the slot table, not by name.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        // When the low two bits of changed equal 2, the caller has nothing new for this lambda. If
        // the composer also reports skipping, the whole body is skipped and the island emitted
        // last time stays as it is. Any other bit pattern, or a composer that is not skipping,
        // runs the full body.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Both branches below divide a pixel length by this same density, so windowWidthDp ends up
        // in dp on every API level.
        val displayMetrics = composeView.resources.displayMetrics
        val displayDensity = displayMetrics.density
        // The result is the shorter side of the full display, not the current window width, so it
        // is the same in portrait and in landscape. From API level R it comes from
        // maximumWindowMetrics. Older releases read the real metrics of the default display
        // instead.
        val windowWidthDp = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val windowManager = service.windowManager
            val maxBounds = windowManager.maximumWindowMetrics.bounds
            // Example: bounds of 1080 x 2400 px give minSide 1080, and at density 2.75 the result
            // is about 392.7 dp.
            val minSide = kotlin.math.min(maxBounds.width(), maxBounds.height())
            minSide.toFloat() / displayDensity
        } else {
            // getRealMetrics fills this new object with the full display size, without subtracting
            // system decorations.
            val realMetrics = android.util.DisplayMetrics()
            val windowManager = service.windowManager
            @Suppress("DEPRECATION") windowManager.defaultDisplay.getRealMetrics(realMetrics)
            val minSide = kotlin.math.min(realMetrics.widthPixels, realMetrics.heightPixels)
            minSide.toFloat() / displayDensity
        }
        // Every value below is read once, here, and passed on by value. DynamicIsland therefore
        // sees what the service held at the moment of this pass, and a later change reaches it
        // only through another pass.
        val width = service.islandWidth.floatValue.dp
        val height = service.islandHeight.floatValue.dp
        // screenWidth is the display's shorter side computed above, not the island's width; the
        // island's own size is in width and height.
        val screenWidth = windowWidthDp.dp
        val mediaTitle = service.mediaTitle.value
        val mediaArtist = service.mediaArtist.value
        val mediaAlbumArt = service.mediaAlbumArt.value
        val isPlaying = service.mediaPlaying.value
        val mediaDuration = service.mediaDuration.value
        val mediaPosition = service.mediaPosition.value
        val mediaSessionIntent = service.mediaSessionIntent.value
        val ringerMode = service.ringerMode.intValue
        val ringerAlert = service.ringerAlert.value
        val dndActive = service.dndActive.value
        val dndAlert = service.dndAlertPending.value
        val wifiConnected = service.isWifiConnected.value
        val wifiAlert = service.wifiAlertPending.value
        val notificationPackage = service.notificationPackage.value
        // currentNotificationTitle, getIslandOffsetX, isKeyguardLocked, isPrivacyIndicatorsEnabled
        // and isLockAnimating are method calls rather than held values. Each one is evaluated once
        // per pass at this point.
        val notificationTitle = service.currentNotificationTitle()
        val notificationText = service.notificationText.value
        val notificationAvatar = service.notificationAvatar.value
        val notificationAppIcon = service.notificationAppIcon.value
        val clickAnimationEnabled = service.clickAnimationEnabled.value
        val liquidRefraction = service.liquidRefraction.floatValue
        val liquidSurfaceTension = service.liquidSurfaceTension.floatValue
        val animationStyle = service.animationStyle.value
        // This offset is passed on as a raw Float, not converted with dp. IslandTask multiplies
        // the same getIslandOffsetX value by density when it positions the window.
        val offsetX = service.getIslandOffsetX()
        val statusBarMode = service.statusBarMode.value
        val islandOpacity = service.islandOpacity.floatValue
        val islandColor = service.islandColor.value
        val borderEnabled = service.borderEnabled.value
        val accentBorderEnabled = service.accentBorderEnabled.value
        val hotspotFeatureEnabled = service.hotspotFeatureEnabled.value
        val dndEnabled = service.dndEnabled.value
        val wifiEnabled = service.wifiEnabled.value
        // Visibility is passed as an argument and does not stop composition, so DynamicIsland is
        // still called when visible is false.
        val visible = service.islandVisible.value
        val gesturesEnabled = service.gesturesEnabled.value
        val gesturesOnlyIdle = service.gesturesOnlyIdle.value
        val swipeLeftAction = service.swipeLeftAction.value
        val swipeRightAction = service.swipeRightAction.value
        val adaptiveGestures = service.adaptiveGestures.value
        val adaptiveGestureMusic = service.adaptiveGestureMusic.value
        val expandedCornerRadius = service.expandedCornerRadius.value
        val isKeyguardLocked = service.isKeyguardLocked()
        val callState = service.callState.intValue
        val callerName = service.callerLabel.value
        val callStartTime = service.callStartTime.longValue
        val callAvatar = service.callAvatar.value
        val isSpeakerOn = service.isSpeakerOn.value
        val micInUse = service.micInUse.value
        val cameraInUse = service.cameraInUse.value
        val privacyIndicatorsEnabled = service.isPrivacyIndicatorsEnabled()
        val isRecording = service.isRecording.value
        val recordingType = service.recordingType.value
        val recordingDuration = service.recordingDuration.longValue
        val isTimerRunning = service.isTimerRunning.value
        val timerEndTime = service.timerTargetTime.longValue
        val isTimerPaused = service.timerPaused.value
        val isLandscape = service.landscapeMode.value
        val rotation = service.rotationState.intValue
        val isHotspotEnabled = service.hotspotEnabled.value
        val showChargingBanner = service.showChargingBanner.value
        val isCharging = service.isCharging.value
        val isLowBattery = service.lowBatteryActive.value
        val batteryLevel = service.batteryLevel.intValue
        val isPowerSaveMode = service.powerSaveModeOn.value
        // A stored value of zero or less becomes 0 dp, which DynamicIsland receives in place of the
        // stored size. The expanded heights on the neighbouring lines skip this clamp and are
        // passed through unchanged, negatives included.
        val overrideMusicCompactHeight = if (service.musicCompactHeight.floatValue > 0f) service.musicCompactHeight.floatValue.dp else 0.dp
        val overrideMusicExpandedHeight = service.musicExpandedHeight.floatValue.dp
        // Example: a stored width of 360f arrives as 360.dp, while a stored 0f or -10f arrives as
        // 0.dp.
        val overrideMusicExpandedWidth = if (service.musicExpandedWidth.floatValue > 0f) service.musicExpandedWidth.floatValue.dp else 0.dp
        val overrideCallCompactHeight = if (service.callCompactHeight.floatValue > 0f) service.callCompactHeight.floatValue.dp else 0.dp
        val overrideCallExpandedHeight = service.callExpandedHeight.floatValue.dp
        val overrideCallExpandedWidth = if (service.callExpandedWidth.floatValue > 0f) service.callExpandedWidth.floatValue.dp else 0.dp
        val overrideRecordingCompactHeight = if (service.recordingCompactHeight.floatValue > 0f) service.recordingCompactHeight.floatValue.dp else 0.dp
        val overrideRecordingExpandedHeight = service.recordingExpandedHeight.floatValue.dp
        val overrideRecordingExpandedWidth = if (service.recordingExpandedWidth.floatValue > 0f) service.recordingExpandedWidth.floatValue.dp else 0.dp
        val overrideTimerCompactHeight = if (service.timerCompactHeight.floatValue > 0f) service.timerCompactHeight.floatValue.dp else 0.dp
        val overrideTimerExpandedHeight = service.timerExpandedHeight.floatValue.dp
        val overrideTimerExpandedWidth = if (service.timerExpandedWidth.floatValue > 0f) service.timerExpandedWidth.floatValue.dp else 0.dp
        val overrideNoteExpandedHeight = service.noteExpandedHeight.floatValue.dp
        val overrideNoteExpandedWidth = if (service.noteExpandedWidth.floatValue > 0f) service.noteExpandedWidth.floatValue.dp else 0.dp
        val overrideBatteryExpandedHeight = service.batteryExpandedHeight.floatValue.dp
        val overrideBatteryExpandedWidth = if (service.batteryExpandedWidth.floatValue > 0f) service.batteryExpandedWidth.floatValue.dp else 0.dp
        val overrideRingerExpandedHeight = service.ringerExpandedHeight.floatValue.dp
        val overrideRingerExpandedWidth = if (service.ringerExpandedWidth.floatValue > 0f) service.ringerExpandedWidth.floatValue.dp else 0.dp
        val isLockAnimating = service.isLockAnimating()
        val lockStage = service.lockState.value
        val lockPosition = service.lockPosition.value
        val animationSettingsVersion = service.animationSettingsVersion.value

        // Each callback is remembered and only recreated when the service instance changes.
        composer.startReplaceGroup(1749478673)
        // Each block stores its callback in the composer slot table and rebuilds it only when the
        // service instance changes or the slot is still empty. Without this, every recomposition
        // would hand DynamicIsland new lambdas and break its skipping.
        val playPauseChanged = composer.changedInstance(service)
        // rememberedValue reads the next slot in the current group and updateRememberedValue
        // writes that same slot. Each pair must therefore stay together and in this order, and no
        // block may be skipped on some passes and run on others, or later blocks would read a
        // neighbour's object.
        var playPauseAction = composer.rememberedValue()
        if (playPauseChanged || playPauseAction === Composer.Empty) {
            playPauseAction = IslandAction(service, 12)
            composer.updateRememberedValue(playPauseAction)
        }
        // rememberedValue returns Any?, so the stored object is cast back to its function type. If
        // IslandAction did not implement () -> Unit, this cast would throw ClassCastException.
        val onPlayPause = playPauseAction as () -> Unit

        // From here on, each block gets its changed flag from nextGroupChangedInstance, passing
        // its own distinct key, instead of calling changedInstance directly. The blocks still have
        // to run in the same order on every pass for their slots to line up.
        val nextChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749480875, service)
        var nextAction = composer.rememberedValue()
        if (nextChanged || nextAction === Composer.Empty) {
            nextAction = IslandAction(service, 13)
            composer.updateRememberedValue(nextAction)
        }
        val onNext = nextAction as () -> Unit

        val prevChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749482891, service)
        var prevAction = composer.rememberedValue()
        if (prevChanged || prevAction === Composer.Empty) {
            prevAction = IslandAction(service, 14)
            composer.updateRememberedValue(prevAction)
        }
        val onPrev = prevAction as () -> Unit

        val seekChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749484791, service)
        var seekAction = composer.rememberedValue()
        if (seekChanged || seekAction === Composer.Empty) {
            // IslandValueAction codes are counted apart from IslandAction codes. Code 1 here is
            // the seek callback taking a Long, not the reject-call action that IslandAction code 1
            // gives further down.
            seekAction = IslandValueAction(service, 1)
            composer.updateRememberedValue(seekAction)
        }
        // At runtime this cast checks only that the object is a one-argument function. A wrong
        // argument type would surface only when DynamicIsland calls the callback.
        val onSeek = seekAction as (Long) -> Unit

        val likeChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749487051, service)
        var likeAction = composer.rememberedValue()
        if (likeChanged || likeAction === Composer.Empty) {
            likeAction = IslandAction(service, 15)
            composer.updateRememberedValue(likeAction)
        }
        val onLike = likeAction as () -> Unit

        val notificationTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749521493, service)
        var notificationTapAction = composer.rememberedValue()
        if (notificationTapChanged || notificationTapAction === Composer.Empty) {
            notificationTapAction = IslandAction(service, 16)
            composer.updateRememberedValue(notificationTapAction)
        }
        val onNotificationTap = notificationTapAction as () -> Unit

        val stopRecordingChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749982153, service)
        var stopRecordingAction = composer.rememberedValue()
        if (stopRecordingChanged || stopRecordingAction === Composer.Empty) {
            stopRecordingAction = IslandAction(service, 17)
            composer.updateRememberedValue(stopRecordingAction)
        }
        val onStopRecording = stopRecordingAction as () -> Unit

        // Both swipe callbacks are created whatever gesturesEnabled, swipeLeftAction or
        // swipeRightAction hold; those values travel to DynamicIsland as separate arguments.
        val swipeLeftChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749720828, service)
        var swipeLeftGestureAction = composer.rememberedValue()
        if (swipeLeftChanged || swipeLeftGestureAction === Composer.Empty) {
            swipeLeftGestureAction = IslandAction(service, 18)
            composer.updateRememberedValue(swipeLeftGestureAction)
        }
        val onSwipeLeft = swipeLeftGestureAction as () -> Unit

        val swipeRightChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749753152, service)
        var swipeRightGestureAction = composer.rememberedValue()
        if (swipeRightChanged || swipeRightGestureAction === Composer.Empty) {
            swipeRightGestureAction = IslandAction(service, 19)
            composer.updateRememberedValue(swipeRightGestureAction)
        }
        val onSwipeRight = swipeRightGestureAction as () -> Unit

        val quickSettingsChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749784687, service)
        var quickSettingsAction = composer.rememberedValue()
        if (quickSettingsChanged || quickSettingsAction === Composer.Empty) {
            quickSettingsAction = IslandAction(service, 20)
            composer.updateRememberedValue(quickSettingsAction)
        }
        val onOpenQuickSettings = quickSettingsAction as () -> Unit

        val doubleTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749789350, service)
        var doubleTapGestureAction = composer.rememberedValue()
        if (doubleTapChanged || doubleTapGestureAction === Composer.Empty) {
            doubleTapGestureAction = IslandAction(service, 21)
            composer.updateRememberedValue(doubleTapGestureAction)
        }
        val onDoubleTap = doubleTapGestureAction as () -> Unit

        // The double-tap and long-press blocks follow the same pattern as the swipe blocks, with
        // IslandAction codes 21 and 22.
        val longPressChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749807708, service)
        var longPressGestureAction = composer.rememberedValue()
        if (longPressChanged || longPressGestureAction === Composer.Empty) {
            longPressGestureAction = IslandAction(service, 22)
            composer.updateRememberedValue(longPressGestureAction)
        }
        val onLongPress = longPressGestureAction as () -> Unit

        val acceptCallChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749850168, service)
        var acceptCallAction = composer.rememberedValue()
        if (acceptCallChanged || acceptCallAction === Composer.Empty) {
            // Call, speaker, timer, battery and alert actions use IslandAction codes 0 to 11; media,
            // notification, recording and gesture actions 12 to 22. Every code is distinct.
            acceptCallAction = IslandAction(service, 0)
            composer.updateRememberedValue(acceptCallAction)
        }
        val onAcceptCall = acceptCallAction as () -> Unit

        val rejectCallChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749882365, service)
        var rejectCallAction = composer.rememberedValue()
        if (rejectCallChanged || rejectCallAction === Composer.Empty) {
            rejectCallAction = IslandAction(service, 1)
            composer.updateRememberedValue(rejectCallAction)
        }
        val onRejectCall = rejectCallAction as () -> Unit

        val endCallChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749913707, service)
        var endCallAction = composer.rememberedValue()
        if (endCallChanged || endCallAction === Composer.Empty) {
            endCallAction = IslandAction(service, 2)
            composer.updateRememberedValue(endCallAction)
        }
        val onEndCall = endCallAction as () -> Unit

        val toggleSpeakerChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749945600, service)
        var toggleSpeakerAction = composer.rememberedValue()
        if (toggleSpeakerChanged || toggleSpeakerAction === Composer.Empty) {
            toggleSpeakerAction = IslandAction(service, 3)
            composer.updateRememberedValue(toggleSpeakerAction)
        }
        val onToggleSpeaker = toggleSpeakerAction as () -> Unit

        val pauseTimerChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749989835, service)
        var pauseTimerAction = composer.rememberedValue()
        if (pauseTimerChanged || pauseTimerAction === Composer.Empty) {
            pauseTimerAction = IslandAction(service, 4)
            composer.updateRememberedValue(pauseTimerAction)
        }
        val onPauseTimer = pauseTimerAction as () -> Unit

        val resumeTimerChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749991948, service)
        var resumeTimerAction = composer.rememberedValue()
        if (resumeTimerChanged || resumeTimerAction === Composer.Empty) {
            resumeTimerAction = IslandAction(service, 5)
            composer.updateRememberedValue(resumeTimerAction)
        }
        val onResumeTimer = resumeTimerAction as () -> Unit

        val resetTimerChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749994192, service)
        var resetTimerAction = composer.rememberedValue()
        if (resetTimerChanged || resetTimerAction === Composer.Empty) {
            resetTimerAction = IslandAction(service, 6)
            composer.updateRememberedValue(resetTimerAction)
        }
        val onResetTimer = resetTimerAction as () -> Unit

        val lowPowerChanged = ComposerGroups.nextGroupChangedInstance(composer, 1750017415, service)
        var lowPowerAction = composer.rememberedValue()
        if (lowPowerChanged || lowPowerAction === Composer.Empty) {
            lowPowerAction = IslandAction(service, 7)
            composer.updateRememberedValue(lowPowerAction)
        }
        val onToggleLowPowerMode = lowPowerAction as () -> Unit

        val dismissLowBatteryChanged = ComposerGroups.nextGroupChangedInstance(composer, 1750019491, service)
        var dismissLowBatteryAction = composer.rememberedValue()
        if (dismissLowBatteryChanged || dismissLowBatteryAction === Composer.Empty) {
            dismissLowBatteryAction = IslandAction(service, 8)
            composer.updateRememberedValue(dismissLowBatteryAction)
        }
        val onDismissLowBattery = dismissLowBatteryAction as () -> Unit

        // The ringer, DND and Wi-Fi blocks run last even though their codes, 9 to 11, come before
        // the media codes. Only the order in which blocks run matters for the slots; the code
        // numbers do not.
        val ringerTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749492482, service)
        var ringerTapAction = composer.rememberedValue()
        if (ringerTapChanged || ringerTapAction === Composer.Empty) {
            ringerTapAction = IslandAction(service, 9)
            composer.updateRememberedValue(ringerTapAction)
        }
        val onRingerTap = ringerTapAction as () -> Unit

        val dndTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749497443, service)
        var dndTapAction = composer.rememberedValue()
        if (dndTapChanged || dndTapAction === Composer.Empty) {
            dndTapAction = IslandAction(service, 10)
            composer.updateRememberedValue(dndTapAction)
        }
        val onDndTap = dndTapAction as () -> Unit

        val wifiTapChanged = ComposerGroups.nextGroupChangedInstance(composer, 1749503652, service)
        var wifiTapAction = composer.rememberedValue()
        if (wifiTapChanged || wifiTapAction === Composer.Empty) {
            wifiTapAction = IslandAction(service, 11)
            composer.updateRememberedValue(wifiTapAction)
        }
        val onWifiTap = wifiTapAction as () -> Unit

        val resolveContactNameChanged = ComposerGroups.nextGroupChangedInstance(composer, 1750077635, service)
        var resolveContactNameAction = composer.rememberedValue()
        if (resolveContactNameChanged || resolveContactNameAction === Composer.Empty) {
            // Code 0 of IslandValueAction is the one-argument contact-name resolver that
            // DynamicIsland receives.
            resolveContactNameAction = IslandValueAction(service, 0)
            composer.updateRememberedValue(resolveContactNameAction)
        }
        // The resolver returns String?, so DynamicIsland has to cope with a null name.
        val resolveContactName = resolveContactNameAction as (String) -> String?
        composer.endReplaceGroup()

        // DynamicIsland is composable, so it runs in a composable lambda invoked with this composer.
        (@Composable {
        // The arguments are positional, and many of them share a type (Dp, Boolean, () -> Unit),
        // so swapping two still compiles. Any change to DynamicIsland's parameter list must be
        // mirrored here in the same order. Two arguments are fixed: false after borderEnabled and
        // null after resolveContactName. service.expandedState is the only argument passed without
        // first reading a value from it here.
        DynamicIsland(
            width, height, mediaTitle, mediaArtist, mediaAlbumArt, isPlaying, mediaDuration, mediaPosition,
            onPlayPause, onNext, onPrev, onSeek, onLike,
            mediaSessionIntent, notificationPackage, notificationTitle, notificationText, notificationAvatar,
            notificationAppIcon, onNotificationTap,
            isRecording, recordingType, recordingDuration, onStopRecording,
            clickAnimationEnabled, liquidRefraction, liquidSurfaceTension, animationStyle, offsetX, statusBarMode,
            islandOpacity, islandColor,
            borderEnabled, false, screenWidth, accentBorderEnabled, hotspotFeatureEnabled, gesturesEnabled,
            gesturesOnlyIdle,
            onSwipeLeft, onSwipeRight, onOpenQuickSettings, onDoubleTap, onLongPress,
            swipeLeftAction, swipeRightAction, adaptiveGestures, adaptiveGestureMusic, expandedCornerRadius,
            isKeyguardLocked,
            callState, callerName, callStartTime, callAvatar, onAcceptCall, onRejectCall, onEndCall,
            isSpeakerOn, onToggleSpeaker,
            isTimerRunning, timerEndTime, isTimerPaused, onPauseTimer, onResumeTimer, onResetTimer,
            isLandscape, rotation, isHotspotEnabled, showChargingBanner, isCharging, isLowBattery, batteryLevel, isPowerSaveMode,
            onToggleLowPowerMode, onDismissLowBattery,
            ringerMode, ringerAlert, onRingerTap,
            overrideMusicCompactHeight, overrideMusicExpandedHeight, overrideMusicExpandedWidth,
            overrideCallCompactHeight, overrideCallExpandedHeight, overrideCallExpandedWidth,
            overrideRecordingCompactHeight, overrideRecordingExpandedHeight, overrideRecordingExpandedWidth,
            overrideTimerCompactHeight, overrideTimerExpandedHeight, overrideTimerExpandedWidth,
            overrideNoteExpandedHeight, overrideNoteExpandedWidth,
            overrideBatteryExpandedHeight, overrideBatteryExpandedWidth,
            overrideRingerExpandedHeight, overrideRingerExpandedWidth,
            dndActive, dndAlert, onDndTap,
            wifiConnected, wifiAlert, onWifiTap,
            isLockAnimating, lockStage, micInUse, cameraInUse, privacyIndicatorsEnabled,
            dndEnabled, wifiEnabled, visible, lockPosition, resolveContactName, null, animationSettingsVersion,
            service.expandedState
        ) } as (Composer, Int) -> Unit)(composer, 0)
    }
}
