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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

/** What the island's status content shows (StatusAnimatedContentLambda). */
enum class IslandState { IDLE, ALERT, CHARGING, ACTIVE }

/**
 * The island. IslandContent passes the service's whole state in this order (the Java restart
 * lambda IslandWidgetContent carries the same signature). It draws the pill in the size, colour,
 * opacity, border and corners of the settings; a tap expands it, a tap or an outside tap
 * (COLLAPSE_ISLAND) collapses it, and visible false animates it away. The event content (media,
 * notifications, calls, timers, recordings, alerts, privacy dots, Face ID, gestures) is not drawn
 * here yet.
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
) {
    var expanded by remember { mutableStateOf(false) }
    // OutsideTouchListener sends COLLAPSE_ISLAND inside the app; the expansion it closes lives here.
    val context = LocalContext.current
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                expanded = false
            }
        }
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter("com.example.liquidisland.COLLAPSE_ISLAND"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        onDispose { context.unregisterReceiver(receiver) }
    }

    // Expanded, the island spans the screen less 12 dp each side and takes the expanded corners;
    // collapsed it is the pill of the settings with fully round ends.
    val motion = spring<Dp>(dampingRatio = 0.75f, stiffness = 400f)
    val islandWidth by animateDpAsState(if (expanded) maxOf(width, screenWidth - 24.dp) else width, motion, label = "width")
    val islandHeight by animateDpAsState(if (expanded) maxOf(height * 2, 84.dp) else height, motion, label = "height")
    val corner by animateDpAsState(if (expanded) expandedCornerRadius.dp else height / 2, motion, label = "corner")
    val shape = RoundedCornerShape(corner)
    val color = Color(islandColor)
    val borderColor = when {
        accentBorderEnabled -> if (Build.VERSION.SDK_INT >= 31) colorResource(android.R.color.system_accent1_300) else Color(0xFF0A84FF)
        borderEnabled -> Color.White.copy(alpha = 0.15f)
        else -> Color.Transparent
    }

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + scaleIn(initialScale = 0.6f),
        exit = fadeOut() + scaleOut(targetScale = 0.6f),
    ) {
        Box(
            Modifier
                .size(islandWidth, islandHeight)
                .background(color.copy(alpha = color.alpha * islandOpacity), shape)
                .border(if (accentBorderEnabled) 1.dp else 0.5.dp, borderColor, shape)
                .pointerInput(Unit) { detectTapGestures(onTap = { expanded = !expanded }) }
        )
    }
}

/**
 * The lock of the unlock animation (FaceIdIconAnimation): its shackle lifts open while isExpanded.
 * isWide draws it larger.
 */
@Composable
fun StateIndicator(isExpanded: Boolean, isWide: Boolean = false, modifier: Modifier = Modifier) {
    val open by animateFloatAsState(if (isExpanded) 1f else 0f, label = "lock")
    Canvas(modifier.size(if (isWide) 18.dp else 14.dp)) {
        val bodyTop = size.height * 0.45f
        drawRoundRect(
            Color.White, Offset(0f, bodyTop), Size(size.width, size.height - bodyTop), CornerRadius(size.width * 0.15f)
        )
        val r = size.width * 0.3f
        drawArc(
            Color.White, 180f, 180f, false, Offset(size.width / 2 - r, bodyTop - r - open * r * 0.8f), Size(2 * r, 2 * r),
            style = Stroke(size.width * 0.12f)
        )
    }
}
