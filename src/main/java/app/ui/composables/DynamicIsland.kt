@file:JvmName("IslandComponents")

package app.ui.composables

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.island.IslandStatus
import android.media.AudioManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.BatteryAlert
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.DoNotDisturbOff
import androidx.compose.material.icons.filled.DoNotDisturbOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material.icons.filled.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import kotlin.math.abs

/** What the island's status content shows (StatusAnimatedContentLambda). */
enum class IslandState { IDLE, ALERT, CHARGING, ACTIVE }

/**
 * The island. IslandContent passes the service's whole state in this order (the Java restart
 * lambda IslandWidgetContent carries the same signature). It draws the pill in the size, colour,
 * opacity, border and corners of the settings; a tap expands it, a tap or an outside tap
 * (COLLAPSE_ISLAND) collapses it, and visible false animates it away. It draws the system events
 * (the unlock animation, calls, battery, ringer, Do Not Disturb, Wi-Fi, hotspot, privacy dots) and
 * runs the gestures; the listener's notifications, recordings, timers and music are drawn by
 * IslandActivityContent.
 */
@Composable
fun DynamicIsland(
    width: Dp,
    height: Dp,
    mediaTitle: String?,
    mediaArtist: String?,
    mediaAlbumArt: Bitmap?,
    isPlaying: Boolean,
    mediaDuration: Long,
    mediaPosition: Long,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    onPrev: () -> Unit,
    onSeek: (Long) -> Unit,
    onLike: () -> Unit,
    mediaSessionIntent: PendingIntent?,
    notificationPackage: String?,
    notificationTitle: String?,
    notificationText: String?,
    notificationAvatar: Bitmap?,
    notificationAppIcon: Bitmap?,
    onNotificationTap: () -> Unit,
    isRecording: Boolean,
    recordingType: String,
    recordingDuration: Long,
    onStopRecording: () -> Unit,
    clickAnimationEnabled: Boolean,
    liquidRefraction: Float,
    liquidSurfaceTension: Float,
    animationStyle: String,
    offsetX: Float,
    statusBarMode: Int,
    islandOpacity: Float,
    islandColor: Int,
    borderEnabled: Boolean,
    isPreview: Boolean,
    screenWidth: Dp,
    accentBorderEnabled: Boolean,
    hotspotFeatureEnabled: Boolean,
    gesturesEnabled: Boolean,
    gesturesOnlyIdle: Boolean,
    onSwipeLeft: () -> Unit,
    onSwipeRight: () -> Unit,
    onOpenQuickSettings: () -> Unit,
    onDoubleTap: () -> Unit,
    onLongPress: () -> Unit,
    swipeLeftAction: String,
    swipeRightAction: String,
    adaptiveGestures: Boolean,
    adaptiveGestureMusic: Boolean,
    expandedCornerRadius: Int,
    isKeyguardLocked: Boolean,
    callState: Int,
    callerName: String?,
    callStartTime: Long,
    callAvatar: Bitmap?,
    onAcceptCall: () -> Unit,
    onRejectCall: () -> Unit,
    onEndCall: () -> Unit,
    isSpeakerOn: Boolean,
    onToggleSpeaker: () -> Unit,
    isTimerRunning: Boolean,
    timerEndTime: Long,
    isTimerPaused: Boolean,
    onPauseTimer: () -> Unit,
    onResumeTimer: () -> Unit,
    onResetTimer: () -> Unit,
    isLandscape: Boolean,
    rotation: Int,
    isHotspotEnabled: Boolean,
    showChargingBanner: Boolean,
    isCharging: Boolean,
    isLowBattery: Boolean,
    batteryLevel: Int,
    isPowerSaveMode: Boolean,
    onToggleLowPowerMode: () -> Unit,
    onDismissLowBattery: () -> Unit,
    ringerMode: Int,
    ringerAlert: Boolean,
    onRingerTap: () -> Unit,
    musicCompactHeight: Dp,
    musicExpandedHeight: Dp,
    musicExpandedWidth: Dp,
    callCompactHeight: Dp,
    callExpandedHeight: Dp,
    callExpandedWidth: Dp,
    recordingCompactHeight: Dp,
    recordingExpandedHeight: Dp,
    recordingExpandedWidth: Dp,
    timerCompactHeight: Dp,
    timerExpandedHeight: Dp,
    timerExpandedWidth: Dp,
    noteExpandedHeight: Dp,
    noteExpandedWidth: Dp,
    batteryExpandedHeight: Dp,
    batteryExpandedWidth: Dp,
    ringerExpandedHeight: Dp,
    ringerExpandedWidth: Dp,
    dndActive: Boolean,
    dndAlert: Boolean,
    onDndTap: () -> Unit,
    wifiConnected: Boolean,
    wifiAlert: Boolean,
    onWifiTap: () -> Unit,
    isLockAnimating: Boolean,
    lockStage: IslandStatus,
    micInUse: Boolean,
    cameraInUse: Boolean,
    privacyIndicatorsEnabled: Boolean,
    dndEnabled: Boolean,
    wifiEnabled: Boolean,
    visible: Boolean,
    lockPosition: Boolean,
    resolveContactName: (String) -> String?,
    onPositionChanged: ((Any?) -> Unit)? = null,
    animationSettingsVersion: Int = 0,
    expandedState: MutableState<Boolean> = remember { mutableStateOf(false) },
) {
    // The expansion is the service's expandedState: taps, gestures and track changes share it.
    var expanded by expandedState
    // OutsideTouchListener sends COLLAPSE_ISLAND inside the app; the expansion it closes is the same.
    val context = LocalContext.current
    // Keyed on the context, so a new context unregisters the old receiver and registers again.
    // Without onDispose, the receiver would outlive the island.
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // This writes through expandedState, so the service's shared expansion closes too.
                expanded = false
            }
        }
        // RECEIVER_NOT_EXPORTED admits only broadcasts sent from this app.
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter("com.example.liquidisland.COLLAPSE_ISLAND"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        onDispose { context.unregisterReceiver(receiver) }
    }

    // The activities the bubble knows (a call, a notification, a recording, a timer, music); a tap on
    // the bubble can put the one it shows first (IslandBubble).
    val activities = listOf(callState != 0, notificationTitle != null, isRecording, isTimerRunning, mediaTitle != null)
    // Remembered with no key, so the bubble keeps its choice across recompositions.
    val bubble = remember { BubbleChoice() }
    // activities and bubbleOrder must list the five kinds in the same order. A choice of 0 to 4
    // picks from bubbleOrder, and a negative one falls through to the fixed order below.
    val chosen = bubble.chosen(activities)
    val bubbleOrder = listOf(Shown.CALL, Shown.NOTIFICATION, Shown.RECORDING, Shown.TIMER, Shown.MUSIC)
    // What the island shows, first match wins.
    val hotspotOn = hotspotFeatureEnabled && isHotspotEnabled
    // Order decides priority. The unlock animation beats a call, a call beats every battery,
    // ringer, Do Not Disturb and Wi-Fi alert, and those beat the activities.
    val shown = when {
        isLockAnimating -> Shown.LOCK
        callState != 0 -> Shown.CALL
        isLowBattery -> Shown.LOW_BATTERY
        showChargingBanner -> Shown.CHARGING
        ringerAlert -> Shown.RINGER
        dndAlert && dndEnabled -> Shown.DND
        wifiAlert && wifiEnabled -> Shown.WIFI
        // The bubble's choice orders the activities; a call and the system alerts still come first.
        chosen >= 0 -> bubbleOrder[chosen]
        notificationTitle != null -> Shown.NOTIFICATION
        isRecording -> Shown.RECORDING
        isTimerRunning -> Shown.TIMER
        mediaTitle != null -> Shown.MUSIC
        else -> Shown.NONE
    }
    // Idle also needs the hotspot off and nothing playing. So with only-when-empty gestures, a
    // playing session without a title still blocks gestures.
    val idle = shown == Shown.NONE && !hotspotOn && mediaTitle == null && !isPlaying && notificationTitle == null &&
            !isTimerRunning && !isRecording
    // A new event starts collapsed.
    LaunchedEffect(shown) { expanded = false }

    // Expanded, the island spans the screen less 12 dp each side and takes the expanded corners;
    // collapsed it is the pill of the settings with fully round ends. Events take the sizes of the
    // event settings, where 0 stands for the default.
    val wide = maxOf(width, screenWidth - 24.dp)
    // With a 412 dp screen, wide is 388 dp, and it never drops below the pill width. An event
    // width of 0 or less falls back to wide.
    val callWidth = if (callExpandedWidth > 0.dp) callExpandedWidth else wide
    val batteryWidth = if (batteryExpandedWidth > 0.dp) batteryExpandedWidth else wide
    val (targetWidth, targetHeight) = when (shown) {
        // The lock widens the pill by 40 dp and keeps its height.
        Shown.LOCK -> width + 40.dp to height
        // A ringing call (state 1) always takes the expanded size, whether or not the island is
        // expanded. A compact call is the pill plus 80 dp, e.g. 120 dp becomes 200 dp.
        Shown.CALL -> if (callState == 1 || expanded) callWidth to callExpandedHeight
            else width + 80.dp to (if (callCompactHeight > 0.dp) callCompactHeight else height)
        // A low battery alert is always shown at its expanded size.
        Shown.LOW_BATTERY -> batteryWidth to batteryExpandedHeight
        Shown.CHARGING -> batteryWidth to (if (expanded) batteryExpandedHeight else height)
        Shown.RINGER, Shown.DND, Shown.WIFI -> (if (ringerExpandedWidth > 0.dp) ringerExpandedWidth else wide) to ringerExpandedHeight
        Shown.NOTIFICATION -> (if (noteExpandedWidth > 0.dp) noteExpandedWidth else wide) to noteExpandedHeight
        Shown.RECORDING -> activitySize(expanded, width, height, wide, recordingCompactHeight, recordingExpandedWidth, recordingExpandedHeight)
        Shown.TIMER -> activitySize(expanded, width, height, wide, timerCompactHeight, timerExpandedWidth, timerExpandedHeight)
        Shown.MUSIC -> activitySize(expanded, width, height, wide, musicCompactHeight, musicExpandedWidth, musicExpandedHeight)
        // Expanded with nothing to show, the height is twice the pill with 84 dp at least: 37 dp
        // gives 84 dp, 50 dp gives 100 dp.
        Shown.NONE -> if (expanded) wide to maxOf(height * 2, 84.dp) else width to height
    }
    // The island's own settings and its motion (the animation settings): the expand spring while it
    // grows past the pill, the collapse spring back, the corner spring.
    val look = rememberIslandSettings()
    val anim = rememberIslandMotion(animationStyle, animationSettingsVersion)
    // Growing compares the target with the pill, not with the current size. Moving between two
    // large sizes still uses the expand spring; only a return to the pill collapses.
    val growing = targetWidth > width || targetHeight > height
    val motion = if (growing) spring<Dp>(anim.expandDamping, anim.expandStiffness) else spring(anim.collapseDamping, anim.collapseStiffness)
    val islandWidth by animateDpAsState(targetWidth, motion, label = "width")
    val islandHeight by animateDpAsState(targetHeight, motion, label = "height")
    // Corners follow their own spring. Above the pill height they take the setting, otherwise half
    // the height: a 37 dp pill gets 18.5 dp and fully round ends.
    val corner by animateDpAsState(if (targetHeight > height) expandedCornerRadius.dp else targetHeight / 2, spring(stiffness = anim.cornerStiffness), label = "corner")
    val shape = RoundedCornerShape(corner)
    val color = Color(islandColor)
    val borderColor = when {
        // system_accent1_300 exists only from Android 12 (API 31). Older systems get a fixed blue.
        accentBorderEnabled -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) colorResource(android.R.color.system_accent1_300) else Color(0xFF0A84FF)
        borderEnabled -> Color.White.copy(alpha = 0.15f)
        else -> Color.Transparent
    }

    // A tap hides a system alert or expands the island. The gestures (swipes, double tap, long
    // press; a swipe down opens Quick Settings) run while gestures are on, and with "only when
    // empty" only on an idle island. Adaptive music turns the swipes into track changes while
    // music is known.
    // Tap to expand off: a tap no longer expands the island (it still collapses it).
    val tapExpands = rememberUpdatedState(clickAnimationEnabled)
    // For the ringer, Do Not Disturb, Wi-Fi and notification, a tap goes to its handler and never
    // toggles expansion. Otherwise, with tap to expand off, a tap only collapses.
    val onTap: () -> Unit = when (shown) {
        Shown.RINGER -> onRingerTap
        Shown.DND -> onDndTap
        Shown.WIFI -> onWifiTap
        Shown.NOTIFICATION -> onNotificationTap
        else -> { { if (tapExpands.value || expanded) expanded = !expanded } }
    }
    // With only-when-empty off, gestures follow gesturesEnabled alone. With it on, they also need
    // the idle island.
    val gesturesOn = gesturesEnabled && (!gesturesOnlyIdle || idle)
    // Swipes become track changes only while music is the event shown, not merely while it is
    // known.
    val musicSwipes = adaptiveGestures && adaptiveGestureMusic && shown == Shown.MUSIC

    // The index is -1 when the shown event is not one of the five activities, such as an alert or
    // the lock.
    IslandBubble(
        bubble, activities, bubbleOrder.indexOf(shown), expanded, visible, height, islandColor, islandOpacity, borderColor,
        if (accentBorderEnabled) 1f else 0.5f, liquidRefraction, isPlaying, mediaAlbumArt, isKeyguardLocked, anim,
    ) {
    // visible false fades and shrinks the island to 60% before it leaves composition, and it grows
    // back from 60%.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + scaleIn(initialScale = 0.6f),
        exit = fadeOut() + scaleOut(targetScale = 0.6f),
    ) {
        // Background and border take the shape themselves. The clip after them cuts the content
        // and the glow to the same animated corners.
        Box(
            Modifier
                .size(islandWidth, islandHeight)
                .then(islandMotionModifier(look, anim, growing, (abs((targetWidth - islandWidth).value) + abs((targetHeight - islandHeight).value)).dp, liquidRefraction, liquidSurfaceTension, corner))
                .background(color.copy(alpha = color.alpha * islandOpacity), shape)
                .border(if (accentBorderEnabled) 1.dp else 0.5.dp, borderColor, shape)
                .clip(shape)
                .then(islandGlowModifier(look, shown.name, expanded, anim.contentFadeSpeed))
                .pointerInput(shown, gesturesOn) {
                    // A null double-tap handler lets single taps fire at once instead of waiting
                    // out the double-tap window. The keys restart this block so it takes the
                    // current event's onTap.
                    detectTapGestures(
                        onDoubleTap = if (gesturesOn) { _ -> onDoubleTap() } else null,
                        onLongPress = if (gesturesOn) { _ -> onLongPress() } else null,
                        onTap = { onTap() },
                    )
                }
                .pointerInput(gesturesOn, musicSwipes) {
                    // With gestures off, no drag detector runs, so drags are not consumed here.
                    if (!gesturesOn) return@pointerInput
                    // The drag is summed from its start and judged only when it ends. The larger
                    // axis wins, and 40 dp is the least that counts.
                    var drag = Offset.Zero
                    detectDragGestures(onDragStart = { drag = Offset.Zero }, onDragEnd = {
                        val min = 40.dp.toPx()
                        val sideways = abs(drag.x) > abs(drag.y)
                        when {
                            // Example: a drag of -60 dp across and 10 dp down is a left swipe,
                            // which is the next track while music swipes apply.
                            sideways && drag.x < -min -> if (musicSwipes) onNext() else onSwipeLeft()
                            sideways && drag.x > min -> if (musicSwipes) onPrev() else onSwipeRight()
                            // Only a downward drag opens Quick Settings. An upward one does
                            // nothing.
                            !sideways && drag.y > min -> onOpenQuickSettings()
                        }
                    }) { change, amount ->
                        change.consume()
                        drag += amount
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // The lock sits outside the when, so it can fade out while the next event's content is
            // already drawn.
            AnimatedVisibility(shown == Shown.LOCK) { FaceIdIconAnimation(lockStage, 0) }
            when (shown) {
                Shown.CALL -> CallContent(
                    callState, remember(callerName) { callerName?.let(resolveContactName) ?: callerName }, callStartTime,
                    callAvatar, expanded, onAcceptCall, onRejectCall, onEndCall, isSpeakerOn, onToggleSpeaker
                )
                Shown.LOW_BATTERY -> BatteryAlert(batteryLevel, isPowerSaveMode, onToggleLowPowerMode, onDismissLowBattery)
                Shown.CHARGING -> ChargingAlert(expanded, batteryLevel)
                Shown.RINGER -> RingerAlert(ringerMode)
                Shown.DND -> SystemAlert(if (dndActive) Icons.Filled.DoNotDisturbOn else Icons.Filled.DoNotDisturbOff, Color(0xFF5E5CE6), "Do Not Disturb", dndActive)
                Shown.WIFI -> SystemAlert(if (wifiConnected) Icons.Filled.Wifi else Icons.Filled.WifiOff, Color(0xFF0A84FF), "Wi-Fi", wifiConnected)
                Shown.NONE -> Row(Modifier.fillMaxSize().padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Spacer(Modifier.weight(1f))
                    PrivacyDots(privacyIndicatorsEnabled, cameraInUse, micInUse, expanded)
                    // Hotspot beats charging, which beats low battery. At 20% and not charging the
                    // alert shows, at 21% nothing does, and charging at 15% shows the bolt.
                    val status = when {
                        hotspotOn -> IslandState.ACTIVE
                        isCharging -> IslandState.CHARGING
                        batteryLevel <= 20 -> IslandState.ALERT
                        else -> IslandState.IDLE
                    }
                    AnimatedContent(status, label = "status") { StatusAnimatedContentLambda(this, it) }
                }
                Shown.NOTIFICATION -> NotificationContent(notificationTitle, notificationText, notificationAvatar, notificationAppIcon)
                Shown.RECORDING -> RecordingContent(recordingDuration, expanded, onStopRecording)
                Shown.TIMER -> TimerContent(timerEndTime, isTimerPaused, expanded, onPauseTimer, onResumeTimer, onResetTimer)
                // Compact, the art and the equalizer; expanded, the player. A tap on its art closes it.
                Shown.MUSIC -> if (!expanded) MusicPill(mediaAlbumArt, isPlaying, look.albumArtZoomEnabled.value) else MusicPlayer(
                    mediaTitle ?: "", mediaArtist ?: "", mediaAlbumArt, expanded = true, isPlaying, mediaDuration,
                    mediaPosition, onPrev, onPlayPause, onNext, onSeek, onArtClick = { expanded = false }, collapsedHeight = height.value,
                    currentActions = emptyList(), mediaSessionIntent, onLike, isLiked = false, showProgressRing = false,
                    glowEnabled = true
                )
                // Drawn by the AnimatedVisibility above the when.
                Shown.LOCK -> {}
            }
            // Over whatever else the island shows, the dots sit at its top right.
            if (shown != Shown.NONE) {
                PrivacyDots(privacyIndicatorsEnabled, cameraInUse, micInUse, expanded, Modifier.align(Alignment.TopEnd).padding(top = 6.dp, end = 18.dp))
            }
        }
    }
    }
}

/** The privacy dots, while the setting is on: green while a camera is in use, orange while the microphone is. */
@Composable
private fun PrivacyDots(enabled: Boolean, cameraInUse: Boolean, micInUse: Boolean, expanded: Boolean, modifier: Modifier = Modifier) {
    // The description reads "Camera in use, Microphone in use" when both are in use. With neither
    // in use, the dots hide even with the setting on.
    val inUse = listOfNotNull("Camera in use".takeIf { cameraInUse }, "Microphone in use".takeIf { micInUse })
    AnimatedVisibility(enabled && inUse.isNotEmpty(), modifier.semantics { contentDescription = inUse.joinToString() }) {
        DotIndicatorContent(expanded, cameraInUse, 4.dp, micInUse)
    }
}

/** The event the island shows. */
private enum class Shown { LOCK, CALL, LOW_BATTERY, CHARGING, RINGER, DND, WIFI, NOTIFICATION, RECORDING, TIMER, MUSIC, NONE }

// The display flags a tap on the bubble sets (ExclusiveGestureStates; setVisible is at the end), and
// the bubble's check of playing media (PillClickAction calls it isPending), for the Java parts.
fun setCompact(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setPinned(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

fun setHidden(state: MutableState<Boolean>, value: Boolean) { state.value = value }

@JvmName("isPending")
fun isMediaActive(state: MutableState<Boolean>): Boolean = state.value

/** The status glyphs of the idle island (StatusAnimatedContentLambda). */
@Composable
fun AlertContent(modifier: Modifier?) {
    Icon(Icons.Filled.BatteryAlert, "Low battery", (modifier ?: Modifier).size(16.dp), tint = Color(0xFFFF3B30))
}

@Composable
fun IdleContent(modifier: Modifier?) {
    Spacer(modifier ?: Modifier)
}

@Composable
fun ChargingContent(modifier: Modifier?) {
    Icon(Icons.Filled.Bolt, "Charging", (modifier ?: Modifier).size(16.dp), tint = Color(0xFF32D74B))
}

@Composable
fun ActiveContent(modifier: Modifier?) {
    HotspotIcon((modifier ?: Modifier).semantics { contentDescription = "Hotspot" }, 14.dp)
}

/**
 * A call: ringing shows who calls with decline and accept; an ongoing call shows a phone and the
 * time since it began, and expanded also who it is with, the speaker and end.
 */
@Composable
private fun CallContent(
    callState: Int, callerName: String?, callStartTime: Long, callAvatar: Bitmap?, expanded: Boolean,
    onAccept: () -> Unit, onDecline: () -> Unit, onEnd: () -> Unit, isSpeakerOn: Boolean, onToggleSpeaker: () -> Unit,
) {
    // Shows 0:00 until the ticker's first update.
    val elapsed = remember { mutableStateOf("0:00") }
    // Keyed on the start time, so a new call restarts the count from its own start.
    LaunchedEffect(callStartTime) { ElapsedTimeTicker(callStartTime, elapsed).tick() }
    val green = Color(0xFF32D74B)
    Row(
        Modifier.fillMaxSize().padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // State 2 collapsed is the compact ongoing call. Every other case gets the full details.
        if (callState == 2 && !expanded) {
            Icon(Icons.Filled.Call, null, Modifier.size(18.dp), tint = green)
            Spacer(Modifier.weight(1f))
            Text(elapsed.value, color = green, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        } else CallDetails(callState, callerName, callAvatar, elapsed.value, onAccept, onDecline, onEnd, isSpeakerOn, onToggleSpeaker)
    }
}

@Composable
private fun RowScope.CallDetails(
    callState: Int, callerName: String?, callAvatar: Bitmap?, elapsed: String,
    onAccept: () -> Unit, onDecline: () -> Unit, onEnd: () -> Unit, isSpeakerOn: Boolean, onToggleSpeaker: () -> Unit,
) {
    val green = Color(0xFF32D74B)
    val red = Color(0xFFFF3B30)
    Box(Modifier.size(44.dp).clip(CircleShape).background(Color(0xFF3A3A3C)), contentAlignment = Alignment.Center) {
        if (callAvatar != null) Image(callAvatar.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        else Icon(Icons.Filled.Person, null, Modifier.size(26.dp), tint = Color.White)
    }
    Column(Modifier.weight(1f)) {
        // State 1 labels the call as incoming. Any other state shows the elapsed time.
        Text(if (callState == 1) "Incoming call" else elapsed, color = Color(0xFF98989D), fontSize = 12.sp, maxLines = 1)
        Text(
            callerName ?: "Unknown", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
    }
    if (callState == 1) {
        CallButton(Icons.Filled.CallEnd, "Decline", red, onDecline)
        CallButton(Icons.Filled.Call, "Accept", green, onAccept)
    } else {
        // While the speaker is on, the button turns white with a black icon.
        CallButton(Icons.AutoMirrored.Filled.VolumeUp, "Speaker", if (isSpeakerOn) Color.White else Color(0xFF3A3A3C), onToggleSpeaker, if (isSpeakerOn) Color.Black else Color.White)
        CallButton(Icons.Filled.CallEnd, "End", red, onEnd)
    }
}

/** A round action button of the call (a name for TalkBack, a colour, an icon). */
@Composable
private fun CallButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit, tint: Color = Color.White) {
    Box(
        Modifier.size(44.dp).clip(CircleShape).background(color).clickable(onClickLabel = label, onClick = onClick)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(22.dp), tint = tint)
    }
}

/** The ringer alert: a bell that swings on each change and the mode's name, red when silent. */
@Composable
private fun RingerAlert(ringerMode: Int) {
    // Anything other than normal, vibrate included, counts as silent and turns red.
    val silent = ringerMode != AudioManager.RINGER_MODE_NORMAL
    val color = if (silent) Color(0xFFFF3B30) else Color.White
    val swing = remember { Animatable(0f) }
    LaunchedEffect(ringerMode) {
        // The swing also runs on first composition, so the bell swings as the alert appears. Over
        // 600 ms it swings -20, 16, -8 and settles at 0.
        swing.animateTo(0f, keyframes { durationMillis = 600; -20f at 100; 16f at 250; -8f at 400 })
    }
    // Rebuilt only when the colour changes. The Animatable itself stays the same instance.
    val icon = remember(color) { RingerAlertIcon(swing, color) }
    Row(Modifier.fillMaxSize().padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
        AnimatedContent(silent, label = "ringerIcon") { icon(this, it) }
        Spacer(Modifier.weight(1f))
        AnimatedContent(silent, label = "ringerLabel", content = RingerAlertLambda(color))
    }
}

/** A Do Not Disturb or Wi-Fi alert: its icon and name, and whether it is now on or off. */
@Composable
private fun SystemAlert(icon: ImageVector, tint: Color, title: String, on: Boolean) {
    val stateColor = if (on) tint else Color(0xFF98989D)
    Row(Modifier.fillMaxSize().padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(24.dp), tint = stateColor)
        Spacer(Modifier.width(10.dp))
        Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
        Spacer(Modifier.weight(1f))
        Text(if (on) "On" else "Off", color = stateColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The lock of the unlock animation (FaceIdIconAnimation): its shackle lifts open while isExpanded.
 * isWide draws it larger.
 */
@Composable
fun StateIndicator(isExpanded: Boolean, isWide: Boolean = false, modifier: Modifier = Modifier) {
    // open runs from 0 (closed) to 1 (lifted).
    val open by animateFloatAsState(if (isExpanded) 1f else 0f, label = "lock")
    Canvas(modifier.size(if (isWide) 18.dp else 14.dp)) {
        // The body fills the lower 55% of the box.
        val bodyTop = size.height * 0.45f
        drawRoundRect(
            Color.White, Offset(0f, bodyTop), Size(size.width, size.height - bodyTop), CornerRadius(size.width * 0.15f)
        )
        // The shackle is the top half of a circle of radius 0.3 × width, centred across the box.
        // Closed, its ends meet the body; open, it lifts by 0.8 r, e.g. 3.36 dp in a 14 dp box.
        val r = size.width * 0.3f
        drawArc(
            Color.White, 180f, 180f, false, Offset(size.width / 2 - r, bodyTop - r - open * r * 0.8f), Size(2 * r, 2 * r),
            style = Stroke(size.width * 0.12f)
        )
    }
}

/** GestureFeedbackCoroutine's first kind: shows the island. */
fun setVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}
