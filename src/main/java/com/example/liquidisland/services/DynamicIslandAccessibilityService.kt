/*
 * Runs as an accessibility service that keeps every piece of island overlay state in Compose state
 * holders, so a composable reading these fields recomposes when they change. Updates arrive from
 * several sources. Broadcast receivers handle in-app updates for media, notifications, timers,
 * recordings and calls, plus system updates for screen, Wi-Fi, Do Not Disturb, power saving,
 * battery, hotspot and ringer. Telephony, audio-recording and camera callbacks also feed in, and
 * accessibility events cover the lock screen and call screens. Short-lived alerts get a
 * ServiceActionRunnable posted on one of several main-looper handlers, and each is cancelled
 * before it is reposted. State changes go through requestLayoutUpdate, which batches layout work,
 * and refreshIsland, which decides whether the overlay shows. onCreate must fill the lateinit
 * managers before any receiver is registered, and startTime gives a three-second grace period in
 * which alerts stay silent.
 */
package com.example.liquidisland.services

import android.Manifest
import android.accessibilityservice.AccessibilityService
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Gravity
import android.view.Surface
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.ui.composables.IslandState

import app.island.IslandStatus
import app.prefs.PreferenceChangeListener
import app.island.PrefsStore
import app.island.callback.OverlayToggleRunnable
import app.island.callback.RecordingConfigCallback
import app.island.callback.ServiceActionRunnable
import app.island.callback.CameraStateCallback
import callback.TelephonyStateCallback
import callback.LegacyPhoneStateListener
import helpers.IslandListener

/**
 * Implements the lifecycle, view-model-store and saved-state owner interfaces itself, so the
 * service can serve as the owner of its own Compose overlay; the shown code moves the registry
 * through create, stop, pause and destroy events.
 */
class DynamicIslandAccessibilityService : AccessibilityService(), LifecycleOwner, ViewModelStoreOwner, SavedStateRegistryOwner {

    /**
     * Moved to CREATED in onCreate, sent ON_STOP by removeIslandView, and sent ON_PAUSE, ON_STOP
     * and ON_DESTROY in that order by onDestroy.
     */
    val lifecycleRegistry = LifecycleRegistry(this)
    override val viewModelStore: ViewModelStore = ViewModelStore()
    /**
     * performRestore(null) runs in onCreate before ON_CREATE is dispatched, because the
     * saved-state registry must be restored while the lifecycle is still INITIALIZED.
     */
    val savedStateController = SavedStateRegistryController.create(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateController.savedStateRegistry

    /**
     * Assigned in onCreate; onConfigurationChanged and updateWindowPosition check isInitialized
     * because they can be reached before that assignment.
     */
    lateinit var windowManager: WindowManager
    /**
     * Null until an overlay view is attached; removeIslandView and onDestroy remove it from the
     * window manager only when it still has a parent, so a detached view is never removed twice.
     */
    var composeView: ComposeView? = null

    // Media state
    val mediaTitle = mutableStateOf<String?>(null)
    /**
     * Collapsed whenever a media update carries a different title or the media is cleared, so a
     * new track always starts in the compact form; toggleExpanded flips it.
     */
    val expandedState = mutableStateOf(false)
    val mediaArtist = mutableStateOf<String?>(null)
    val mediaAlbumArt = mutableStateOf<Bitmap?>(null)
    val mediaPlaying = mutableStateOf(false)
    /**
     * Duration and position are stored as received in MEDIA_UPDATE, defaulting to 0 when the extra
     * is absent; no unit conversion happens here.
     */
    val mediaDuration = mutableStateOf(0L)
    val mediaPosition = mutableStateOf(0L)
    val mediaSessionIntent = mutableStateOf<PendingIntent?>(null)
    val mediaPackageName = mutableStateOf<String?>(null)

    // Notification state
    val notificationAppLabel = mutableStateOf<String?>(null)
    val notificationTitle = mutableStateOf<String?>(null)
    val notificationText = mutableStateOf<String?>(null)
    val notificationAvatar = mutableStateOf<Bitmap?>(null)
    val notificationAppIcon = mutableStateOf<Bitmap?>(null)
    val notificationClickIntent = mutableStateOf<PendingIntent?>(null)
    val notificationKey = mutableStateOf<String?>(null)
    val notificationPackage = mutableStateOf<String?>(null)
    /**
     * Post time of the notification on display, 0 when none; dismissNotification sends it along
     * with the key so the receiving side can match the exact posting.
     */
    val notificationPostTime = mutableLongStateOf(0L)
    /**
     * Keyed by the appName extra (or "Unknown"), holding the newest accepted postTime per package;
     * an update with a smaller postTime is discarded, while an equal one passes the check.
     */
    val lastPostTimeByPackage = mutableMapOf<String, Long>()

    // Call state
    val callState = mutableIntStateOf(0)
    val callerLabel = mutableStateOf<String?>(null)
    /**
     * Zero until a call goes off-hook; both off-hook paths set it only while it is still zero, so
     * repeated off-hook reports keep the first answer time.
     */
    val callStartTime = mutableLongStateOf(0L)
    val callAvatar = mutableStateOf<Bitmap?>(null)
    val callFlag = mutableStateOf(false)
    val callNumber = mutableStateOf<String?>(null)

    // Flicker protection
    var startTime = 0L
    val cooldownMs = 3000L

    /**
     * Recording timer state: recordingStartTime 0 means no start time is known yet, and
     * recordingType goes back to "VOICE" whenever the recording stops.
     */
    val isRecording = mutableStateOf(false)
    val recordingDuration = mutableLongStateOf(0L)
    val recordingStartTime = mutableLongStateOf(0L)
    val recordingType = mutableStateOf("VOICE")
    // The app whose recording notification the listener announced last
    var recordingPackage: String? = null

    /**
     * Runs recordingTask; it is posted without delay by startRecording and removed by
     * stopRecordingState and by a repeated recording-state update.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Non-null exactly while a recording task is posted; startRecording returns early while it is
     * set, so at most one recording task exists.
     */
    var recordingTask: ServiceActionRunnable? = null

    // Hotspot state
    val hotspotEnabled = mutableStateOf(false)

    // Battery state
    val showChargingBanner = mutableStateOf(false)
    val isCharging = mutableStateOf(false)
    // Low battery state
    val lowBatteryActive = mutableStateOf(false)
    /**
     * Battery percentage from the last battery broadcast, or 10 after a low-battery test.
     */
    val batteryLevel = mutableIntStateOf(100)
    val powerSaveModeOn = mutableStateOf(false)
    /**
     * Last low-battery band that raised an alert: 0 for none, 20 or 10. It blocks repeat alerts
     * within one band and resets to 0 once the level is above 20.
     */
    val lowBatteryThreshold = mutableIntStateOf(0)

    /**
     * Shared by the low-battery and charging auto-hide tasks; each task is removed from this
     * handler before a replacement is posted.
     */
    val islandHandler = Handler(Looper.getMainLooper())
    var lowBatteryTask: ServiceActionRunnable? = null
    var chargingTask: ServiceActionRunnable? = null

    // Ringer state
    var isRingerEnabled = true
    /**
     * Starts at RINGER_MODE_NORMAL and is compared with the mode read in ringerReceiver, so only
     * real mode changes reach the alert logic.
     */
    val ringerMode = mutableIntStateOf(AudioManager.RINGER_MODE_NORMAL)
    val ringerAlert = mutableStateOf(false)
    /**
     * False until the first ringer broadcast has been seen; that first broadcast never produces an
     * alert.
     */
    var ringerInitialized = false
    val ringerHandler = Handler(Looper.getMainLooper())
    var ringerTask: ServiceActionRunnable? = null

    val privacyIndicatorsEnabled = mutableStateOf(true)
    // The privacy dots: micInUse while an app records audio, cameraInUse while a camera is busy.
    val micInUse = mutableStateOf(false)
    val cameraInUse = mutableStateOf(false)

    val isSpeakerOn = mutableStateOf(false)
    lateinit var cameraManager: CameraManager
    /**
     * Id of the first camera whose lens faces front, found once in onCreate; stays null if there
     * is none or the camera query throws.
     */
    var frontCameraId: String? = null
    /**
     * Registered with a main-looper handler in onCreate and unregistered in onDestroy.
     */
    val cameraAvailabilityCallback = CameraStateCallback(this, 0)

    /**
     * Tracks tethering from two system broadcasts; either one can set hotspotEnabled, and each
     * change is pushed through refreshIsland.
     */
    val hotspotReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "android.net.wifi.WIFI_AP_STATE_CHANGED" -> {
                    // A missing extra defaults to 11 and so counts as off; 12 and 13 count as on,
                    // and any other value leaves the state unchanged.
                    when (intent.getIntExtra("wifi_state", 11)) {
                        11 -> {
                            hotspotEnabled.value = false
                            refreshIsland()
                        }
                        12, 13 -> {
                            hotspotEnabled.value = true
                            refreshIsland()
                        }
                    }
                }
                "android.net.conn.TETHER_STATE_CHANGED" -> {
                    // Prefers the tetherArray list and falls back to activeArray; when neither is
                    // present the state stays as it was, and a non-empty list means on.
                    val active = intent.getStringArrayListExtra("tetherArray") ?: intent.getStringArrayListExtra("activeArray")
                    if (active != null) {
                        hotspotEnabled.value = active.isNotEmpty()
                        refreshIsland()
                    }
                }
            }
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is sticky, so registration delivers the current state immediately;
     * the startTime cooldown keeps that first delivery from raising a charging banner.
     */
    val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isBatteryFeatureEnabled() && intent.action == Intent.ACTION_BATTERY_CHANGED) {
                val rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // Integer percentage rounded down, for example level 37 on scale 200 gives 3700 /
                // 200 = 18.
                val percentage = (rawLevel * 100) / scale

                batteryLevel.intValue = percentage

                val wasCharging = isCharging.value
                // Both charging and full count as charging, so a battery that reports full while
                // plugged in does not end the charging state.
                isCharging.value = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL

                // The banner needs a false-to-true change in charging after the cooldown, so
                // repeated battery broadcasts while plugged in do not re-show it.
                if (isCharging.value && !wasCharging &&
                    System.currentTimeMillis() - startTime > cooldownMs && isBatteryFeatureEnabled()) {
                    showChargingBanner.value = true

                    // A charging banner replaces an active low-battery alert rather than showing
                    // alongside it.
                    if (lowBatteryActive.value) {
                        hideLowBatteryAlert()
                    }

                    requestLayoutUpdate()
                    refreshIsland()

                    // The old auto-hide task is cancelled first so that only one three-second
                    // timer is pending, measured from the latest plug-in.
                    chargingTask?.let { islandHandler.removeCallbacks(it) }
                    chargingTask = ServiceActionRunnable(this@DynamicIslandAccessibilityService, 8)
                    islandHandler.postDelayed(chargingTask!!, 3000L)
                }

                // Update Power Save Mode
                try {
                    powerSaveModeOn.value = powerManager.isPowerSaveMode
                } catch (e: Exception) { /* ignore */ }

                // Low Battery Alert Logic
                if (percentage <= 10 && lowBatteryThreshold.intValue != 10) {
                    lowBatteryThreshold.intValue = 10
                    showLowBatteryAlert(percentage)
                } else if (percentage <= 20 && percentage > 10 && lowBatteryThreshold.intValue != 20) {
                    lowBatteryThreshold.intValue = 20
                    showLowBatteryAlert(percentage)
                } else if (percentage > 20) {
                    lowBatteryThreshold.intValue = 0
                }
            }
        }
    }

    /**
     * The brightness mode saved while low-power mode is on; -1 while none is saved.
     */
    var savedBrightnessMode = -1

    // Settings
    lateinit var settingsManager: PrefsStore
    /**
     * Constructor values hold only until loadSettings runs, and several differ from the defaults
     * there (refraction 0.5 here, 0.11 there; height 40 here, 36 there).
     */
    val liquidRefraction = mutableFloatStateOf(0.5f)
    val liquidSurfaceTension = mutableFloatStateOf(1.0f)
    val animationStyle = mutableStateOf("Fluid")
    val clickAnimationEnabled = mutableStateOf(true)
    val islandWidth = mutableFloatStateOf(200f)
    val islandHeight = mutableFloatStateOf(40f)
    val notificationMode = mutableStateOf("Timer")
    val notificationTimeoutSeconds = mutableStateOf(5)
    val statusBarMode = mutableStateOf(1)
    val islandOpacity = mutableFloatStateOf(1.0f)

    /**
     * Stored as an ARGB int, so it can be read from and written to an Int preference without
     * conversion.
     */
    val islandColor = mutableStateOf(Color.Black.toArgb())
    val lockPosition = mutableStateOf(true)
    val borderEnabled = mutableStateOf(true)
    val accentBorderEnabled = mutableStateOf(false)

    val expandedCornerRadius = mutableStateOf(44)
    val hideInLandscape = mutableStateOf(false)
    val hideWhenIdle = mutableStateOf(false)
    val islandVisible = mutableStateOf(true)

    val notificationsEnabled = mutableStateOf(true)
    val landscapeNotificationsEnabled = mutableStateOf(false)
    val callsEnabled = mutableStateOf(true)
    val recordingEnabled = mutableStateOf(true)
    val batteryEnabled = mutableStateOf(true)
    val musicEnabled = mutableStateOf(true)
    val hotspotFeatureEnabled = mutableStateOf(true)
    val dndEnabled = mutableStateOf(true)
    val wifiEnabled = mutableStateOf(true)

    val animationSettingsVersion = mutableStateOf(0)
    val experimentalLpmEnabled = mutableStateOf(false)

    // Custom Notification Heights
    val musicCompactHeight = mutableFloatStateOf(0f)
    val musicExpandedHeight = mutableFloatStateOf(200f)
    val musicExpandedWidth = mutableFloatStateOf(0f)

    val callCompactHeight = mutableFloatStateOf(0f)
    val callExpandedHeight = mutableFloatStateOf(180f)
    val callExpandedWidth = mutableFloatStateOf(0f)

    val recordingCompactHeight = mutableFloatStateOf(0f)
    val recordingExpandedHeight = mutableFloatStateOf(80f)
    val recordingExpandedWidth = mutableFloatStateOf(0f)

    val timerCompactHeight = mutableFloatStateOf(0f)
    val timerExpandedHeight = mutableFloatStateOf(120f)
    val timerExpandedWidth = mutableFloatStateOf(0f)

    val noteCompactHeight = mutableFloatStateOf(0f)
    val noteExpandedHeight = mutableFloatStateOf(120f)
    val noteExpandedWidth = mutableFloatStateOf(0f)

    val batteryCompactHeight = mutableFloatStateOf(0f)
    val batteryExpandedHeight = mutableFloatStateOf(90f)
    val batteryExpandedWidth = mutableFloatStateOf(0f)

    val ringerExpandedHeight = mutableFloatStateOf(80f)
    val ringerExpandedWidth = mutableFloatStateOf(0f)

    // Set only on the callbacks' other paths (IslandTask, PreferenceChangeListener kind 2+).
    val startupVisible = mutableStateOf(false)
    val receiverAlertVisible = mutableStateOf(false)
    val motionBlurEnabled = mutableStateOf(true)
    val autoDisableMotionBlur = mutableStateOf(false)

    /**
     * The starting values differ from the loadSettings defaults: gestures start disabled and
     * idle-only here but load as enabled and not idle-only when their keys are absent.
     */
    val gesturesEnabled = mutableStateOf(false)
    val gesturesOnlyIdle = mutableStateOf(true)
    val adaptiveGestures = mutableStateOf(true)
    val adaptiveGestureMusic = mutableStateOf(true)
    val adaptiveGestureNotification = mutableStateOf(true)

    // Timer State
    val isTimerRunning = mutableStateOf(false)
    /**
     * Absolute end time from the targetTime extra; it is not cleared when the timer is reset or
     * dismissed, and only isTimerRunning changes then.
     */
    val timerTargetTime = mutableLongStateOf(0L)
    val timerPaused = mutableStateOf(false)

    // Warning/Alerts state
    val dndActive = mutableStateOf(false)
    /**
     * Set true by the receiver together with a delayed ServiceActionRunnable posted three seconds
     * later; no method in this class sets these flags back to false.
     */
    val dndAlertPending = mutableStateOf(false)
    /**
     * Follows the Wi-Fi radio's enabled or disabled state from WIFI_STATE_CHANGED, not whether a
     * network is connected.
     */
    val isWifiConnected = mutableStateOf(false)
    val wifiAlertPending = mutableStateOf(false)

    // Dashboard swipe/tap/actions
    val swipeLeftAction = mutableStateOf("volume_down")
    val swipeRightAction = mutableStateOf("volume_up")
    val doubleTapAction = mutableStateOf("flashlight")
    val longPressAction = mutableStateOf("screenshot")

    /**
     * Created in onCreate with this service; nothing else in this class calls it.
     */
    lateinit var accessibilityHelper: IslandListener

    /**
     * Written by screen-off, screen-on and user-present broadcasts and re-synced from
     * KeyguardManager on each window-state accessibility event.
     */
    val keyguardLocked = mutableStateOf(false)
    val lockAnimating = mutableStateOf(false)
    val lockState = mutableStateOf(IslandStatus.SCANNING)
    lateinit var keyguardManager: KeyguardManager
    lateinit var powerManager: PowerManager

    /**
     * Holds at most one pending lock-animation step: runLockAnimation removes the previous
     * runnable before posting the next.
     */
    val lockHandler = Handler(Looper.getMainLooper())
    var pendingLockRunnable: Runnable? = null

    val notificationHandler = Handler(Looper.getMainLooper())
    var notificationTask: ServiceActionRunnable? = null

    // When set, replaces the horizontal offset computed from the settings
    var overrideXOffset: Int? = null

    var dndTask: ServiceActionRunnable? = null
    var wifiTask: ServiceActionRunnable? = null

    /**
     * Shared by layoutUpdater, the DND and Wi-Fi auto-hide tasks, the overlay toggle posted by
     * refreshIsland, and the configuration-change runnable.
     */
    val layoutHandler = Handler(Looper.getMainLooper())
    /**
     * requestLayoutUpdate only ever sets this; it must be cleared again before a later request can
     * post layoutUpdater.
     */
    var layoutPending = false
    /**
     * One instance is kept so that removeCallbacks in requestLayoutUpdate can find and drop an
     * earlier posting of the same runnable.
     */
    val layoutUpdater = ServiceActionRunnable(this, 9)

    var telephonyInitialized = false
    /**
     * Only assigned once initTelephony has confirmed the permissions; code touching these managers
     * first checks telephonyInitialized or reaches them only after registration.
     */
    lateinit var telephonyManager: TelephonyManager
    lateinit var telecomManager: TelecomManager
    /**
     * Typed Any? because it holds a TelephonyStateCallback on API 31 and later and a
     * LegacyPhoneStateListener before that; onDestroy casts it back to unregister.
     */
    var telephonyCallback: Any? = null

    lateinit var audioManager: AudioManager
    val audioRecordingCallback = RecordingConfigCallback(this, 0)

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, so an
     * unreferenced listener could be collected and stop receiving changes.
     */
    val preferenceListener = PreferenceChangeListener(this, 1)

    /**
     * Main receiver for the in-app and system actions registered in onCreate. All work sits in one
     * try block, and branches that return early also skip the final layout request at the end.
     */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                Log.d("LiquidIsland", "Broadcast received: ${intent.action}")
                when (intent.action) {
                    // Screen-off always marks the device locked without asking KeyguardManager;
                    // screen-on and user-present correct it later.
                    Intent.ACTION_SCREEN_OFF -> {
                        keyguardLocked.value = true
                    }
                    WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                        val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                        // Intermediate states such as enabling, disabling or unknown are ignored;
                        // only the final enabled or disabled state updates the flag and may raise
                        // the three-second alert.
                        if (wifiState == WifiManager.WIFI_STATE_DISABLED || wifiState == WifiManager.WIFI_STATE_ENABLED) {
                            isWifiConnected.value = wifiState == WifiManager.WIFI_STATE_ENABLED
                            if (isWifiEnabled() && System.currentTimeMillis() - startTime > cooldownMs) {
                                wifiAlertPending.value = true
                                requestLayoutUpdate()
                                refreshIsland()
                                wifiTask?.let { layoutHandler.removeCallbacks(it) }
                                wifiTask = ServiceActionRunnable(this@DynamicIslandAccessibilityService, 15)
                                layoutHandler.postDelayed(wifiTask!!, 3000L)
                            }
                        }
                    }
                    Intent.ACTION_SCREEN_ON -> {
                        keyguardLocked.value = keyguardManager.isKeyguardLocked
                    }
                    "com.example.liquidisland.TIMER_UPDATE" -> {
                        // Any state other than RESET or DISMISSED, including a missing one, counts
                        // as running; PAUSED also sets the paused flag while the timer stays
                        // marked running.
                        val state = intent.getStringExtra("state")
                        if (state != "RESET" && state != "DISMISSED") {
                            timerTargetTime.longValue = intent.getLongExtra("targetTime", 0L)
                            isTimerRunning.value = true
                            timerPaused.value = state == "PAUSED"
                        } else {
                            isTimerRunning.value = false
                        }
                        Log.d("LiquidIsland", "Timer Update: $state, End: ${timerTargetTime.longValue}")
                        if (System.currentTimeMillis() - startTime > cooldownMs) requestLayoutUpdate()
                    }
                    "com.example.liquidisland.NOTIFICATION_UPDATE" -> {
                        // Because && binds tighter than ||, this returns when notifications are
                        // off, or when in landscape with landscape notifications off; clear
                        // requests are dropped in those cases too.
                        if (!isNotificationsEnabled() || isLandscape() && !isLandscapeNotificationsEnabled()) return
                        // Clearing resets every notification field and cancels the pending
                        // auto-hide; the shared layout request at the end of onReceive redraws the
                        // island.
                        if (intent.getBooleanExtra("clear", false)) {
                            notificationAppLabel.value = null
                            notificationTitle.value = null
                            notificationText.value = null
                            notificationAvatar.value = null
                            notificationAppIcon.value = null
                            notificationClickIntent.value = null
                            notificationKey.value = null
                            notificationPackage.value = null
                            notificationPostTime.longValue = 0L
                            notificationTask?.let { notificationHandler.removeCallbacks(it) }
                        } else {
                            // notificationPackage and notificationKey are written after the
                            // staleness check below, so a discarded update leaves them to the
                            // notification shown.
                            val pkg = intent.getStringExtra("appName") ?: "Unknown"
                            val title = intent.getStringExtra("title")
                            val text = intent.getStringExtra("text")
                            val postTime = intent.getLongExtra("postTime", 0L)
                            val key = intent.getStringExtra("notificationKey")

                            // Staleness check, for example: the last accepted postTime for a
                            // package is 1000; an update with 900 returns here, while one with
                            // 1000 or more goes on and becomes the new value.
                            val lastPostTime = lastPostTimeByPackage.getOrDefault(pkg, 0L)
                            if (postTime < lastPostTime) return
                            lastPostTimeByPackage[pkg] = postTime
                            notificationPackage.value = pkg
                            notificationKey.value = key

                            // Resolve App Label
                            var appName = pkg
                            try {
                                val pm = context.packageManager
                                val appInfo = pm.getApplicationInfo(pkg, 0)
                                appName = pm.getApplicationLabel(appInfo).toString()
                            } catch (e: Throwable) {}

                            val click = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                intent.getParcelableExtra("clickIntent", PendingIntent::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                intent.getParcelableExtra<PendingIntent>("clickIntent")
                            }
                            // Written before the duplicate check, so a repeat of the same text
                            // still replaces the click action.
                            notificationClickIntent.value = click

                            // An update with the same title, text and label returns here, which
                            // keeps the current auto-hide timer running and leaves the avatar and
                            // icon as they were.
                            if (currentNotificationTitle() == title && notificationText.value == text && notificationAppLabel.value == appName) return

                            notificationAppLabel.value = appName
                            notificationTitle.value = title
                            notificationText.value = text
                            notificationPostTime.longValue = postTime

                            val avatar = try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent.getParcelableExtra("senderAvatar", Bitmap::class.java)
                                } else {
                                    @Suppress("DEPRECATION")
                                    intent.getParcelableExtra<Bitmap>("senderAvatar")
                                }
                            } catch (e: Exception) { null }

                            val appIcon = try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent.getParcelableExtra("appIcon", Bitmap::class.java)
                                } else {
                                    @Suppress("DEPRECATION")
                                    intent.getParcelableExtra<Bitmap>("appIcon")
                                }
                            } catch (e: Exception) { null }

                            // Recycled bitmaps are turned into null so the UI never receives a
                            // bitmap it cannot draw.
                            notificationAvatar.value = avatar?.takeUnless { it.isRecycled }
                            notificationAppIcon.value = appIcon?.takeUnless { it.isRecycled }

                            // loadSettings always sets the mode to "Timer", so after settings load
                            // each new notification reschedules its hide: a timeout of 2 gives a
                            // delay of 2 × 1000 = 2000 ms.
                            notificationTask?.let { notificationHandler.removeCallbacks(it) }
                            if (currentNotificationMode() == "Timer") {
                                notificationTask = ServiceActionRunnable(this@DynamicIslandAccessibilityService, 13)
                                notificationHandler.postDelayed(notificationTask!!, currentNotificationTimeout() * 1000L)
                            }
                        }
                    }
                    "com.example.liquidisland.TOGGLE_FLASHLIGHT" -> {
                    }
                    "com.example.liquidisland.RECORDING_UPDATE" -> {
                        // start=true goes through startRecording, which does nothing while a
                        // recording task already exists; false stops the timer and also asks the
                        // recorder to stop.
                        val isStarting = intent.getBooleanExtra("start", false)
                        Log.d("LiquidIsland", "Recording Update: $isStarting")
                        if (isStarting) startRecording() else stopRecordingAndNotify()
                    }
                    "com.example.liquidisland.TEST_CALL" -> {
                        // Toggles between idle and ringing: 0 becomes 1 with a test label, and any
                        // other state, including 2, becomes 0.
                        if (!callsEnabled.value) return
                        setCallState(if (callState.intValue == 0) 1 else 0)
                        if (callState.intValue == 1) {
                            callerLabel.value = "Test Contact"
                            callStartTime.longValue = 0L
                            callAvatar.value = null
                            if (System.currentTimeMillis() - startTime > cooldownMs) requestLayoutUpdate()
                        }
                        if (System.currentTimeMillis() - startTime > cooldownMs) refreshIsland()
                    }
                    "com.example.liquidisland.TEST_LOW_BATTERY" -> {
                        // Toggles the low-battery alert: an active alert is hidden, otherwise the
                        // level is forced to 10 and the alert shown once the cooldown has passed.
                        if (!isBatteryFeatureEnabled()) return
                        if (isLowBatteryActive()) {
                            hideLowBatteryAlert()
                        } else {
                            batteryLevel.intValue = 10
                            try {
                                powerSaveModeOn.value = powerManager.isPowerSaveMode
                            } catch (e: Exception) { /* ignore */ }
                            if (System.currentTimeMillis() - startTime > cooldownMs) showLowBatteryAlert(10)
                        }
                    }
                    "com.example.liquidisland.MEDIA_UPDATE" -> {
                        // With music disabled, playing state and metadata are cleared once; when
                        // nothing is playing and no title is set, it returns without changes or a
                        // layout request.
                        if (!isMusicEnabled()) {
                            if (!mediaPlaying.value && mediaTitle.value == null) return
                            mediaTitle.value = null
                            mediaArtist.value = null
                            mediaAlbumArt.value = null
                            mediaPlaying.value = false
                            if (System.currentTimeMillis() - startTime > cooldownMs) requestLayoutUpdate()
                            return
                        }
                        if (intent.getBooleanExtra("clear", false)) {
                            mediaTitle.value = null
                            mediaArtist.value = null
                            mediaAlbumArt.value = null
                            mediaPlaying.value = false
                            mediaSessionIntent.value = null
                            mediaPackageName.value = null
                            expandedState.value = false
                        } else {
                            val newTitle = intent.getStringExtra("title")
                            // A different title collapses the island, so the expanded view does
                            // not keep showing the previous track's layout.
                            if (newTitle != mediaTitle.value) {
                                expandedState.value = false
                            }
                            mediaTitle.value = newTitle
                            mediaArtist.value = intent.getStringExtra("artist")
                            mediaPlaying.value = intent.getBooleanExtra("isPlaying", false)
                            mediaDuration.value = intent.getLongExtra("duration", 0L)
                            mediaPosition.value = intent.getLongExtra("position", 0L)

                            mediaPackageName.value = intent.getStringExtra("packageName")
                            mediaSessionIntent.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                intent.getParcelableExtra("sessionIntent", PendingIntent::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                intent.getParcelableExtra<PendingIntent>("sessionIntent")
                            }

                            val art = try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent.getParcelableExtra("albumArt", Bitmap::class.java)
                                } else {
                                    @Suppress("DEPRECATION")
                                    intent.getParcelableExtra<Bitmap>("albumArt")
                                }
                            } catch (e: Throwable) { null }?.takeIf { !it.isRecycled }

                            // Missing art while playing keeps the old art, so it does not flicker
                            // between updates; missing art while paused clears it.
                            if (art != null || !mediaPlaying.value) {
                                mediaAlbumArt.value = art
                            }
                        }
                        if (System.currentTimeMillis() - startTime > cooldownMs) { requestLayoutUpdate(); refreshIsland() }
                    }
                    // The unlock broadcast ends the locked state and starts the lock animation,
                    // which itself does nothing unless the dev_lock_animation preference is on.
                    Intent.ACTION_USER_PRESENT -> {
                        keyguardLocked.value = false
                        runLockAnimation()
                    }
                    "com.example.liquidisland.RECORDING_STATE_UPDATE" -> {
                        // Two paths. When no recording is active, the timer is restored from
                        // startTime, or else from duration (a 5000 ms duration at time T gives
                        // start T-5000). When one is active, the running task is cancelled and the
                        // timer restarted from the new start or from zero.
                        if (!recordingEnabled.value) return
                        val isRecordingNow = intent.getBooleanExtra("isRecording", false)
                        val type = intent.getStringExtra("type") ?: "VOICE"
                        Log.d("LiquidIsland", "Recording update received: $isRecordingNow ($type)")
                        if (isRecordingNow) {
                            recordingType.value = type
                            recordingPackage = intent.getStringExtra("packageName")
                            if (!isRecording.value) {
                                isRecording.value = true
                                val startTimeExtra = intent.getLongExtra("startTime", 0L)
                                if (startTimeExtra > 0L) {
                                    recordingStartTime.longValue = startTimeExtra
                                    setRecordingDuration(System.currentTimeMillis() - startTimeExtra)
                                    Log.d("LiquidIsland", "Restored recording duration: ${recordingDuration.longValue} from start time $startTimeExtra")
                                } else {
                                    setRecordingDuration(intent.getLongExtra("duration", 0L))
                                    if (recordingDuration.longValue > 0L) {
                                        recordingStartTime.longValue = System.currentTimeMillis() - recordingDuration.longValue
                                    }
                                }
                                startRecording()
                            } else {
                                recordingTask?.let { mainHandler.removeCallbacks(it) }
                                recordingTask = null
                                val startTimeExtra = intent.getLongExtra("startTime", 0L)
                                if (startTimeExtra > 0L) {
                                    recordingStartTime.longValue = startTimeExtra
                                    setRecordingDuration(System.currentTimeMillis() - startTimeExtra)
                                } else {
                                    recordingStartTime.longValue = System.currentTimeMillis()
                                    setRecordingDuration(0L)
                                }
                                startRecording()
                            }
                            if (System.currentTimeMillis() - startTime > cooldownMs) requestLayoutUpdate()
                        } else if (isRecording.value) {
                            // Only clears local state; unlike stopRecordingAndNotify it sends no
                            // stop broadcast and clicks nothing, since the update already says
                            // recording ended.
                            stopRecordingState()
                        }
                    }
                    PowerManager.ACTION_POWER_SAVE_MODE_CHANGED -> {
                        try {
                            powerSaveModeOn.value = powerManager.isPowerSaveMode
                            Log.d("LiquidIsland", "Power Save Mode changed to: ${isPowerSaveMode()}")
                        } catch (e: Exception) { /* ignore */ }
                    }
                    NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED -> {
                        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Every filter except INTERRUPTION_FILTER_ALL counts as active, so
                        // priority-only and alarms-only modes show as Do Not Disturb too.
                        dndActive.value = nm.currentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL

                        // Raises the three-second alert on every filter change after the cooldown,
                        // turning Do Not Disturb off as well as on.
                        if (isDndEnabled() && System.currentTimeMillis() - startTime > cooldownMs) {
                            dndAlertPending.value = true
                            requestLayoutUpdate()
                            refreshIsland()
                            dndTask?.let { layoutHandler.removeCallbacks(it) }
                            dndTask = ServiceActionRunnable(this@DynamicIslandAccessibilityService, 14)
                            layoutHandler.postDelayed(dndTask!!, 3000L)
                        }
                    }
                    "com.example.liquidisland.REAL_CALL_UPDATE" -> {
                        try {
                            if (!callsEnabled.value) return
                            // Called on each call broadcast; it returns at once when telephony is
                            // already set up, and otherwise tries again in case the permissions
                            // have since been granted.
                            initTelephony()
                            val state = intent.getIntExtra("state", 0)
                            val number = intent.getStringExtra("number")
                            Log.d("LiquidIsland", "Real Call Broadcast: state=$state, number=$number")
                            val avatar = try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent.getParcelableExtra("avatar", Bitmap::class.java)
                                } else {
                                    @Suppress("DEPRECATION")
                                    intent.getParcelableExtra<Bitmap>("avatar")
                                }
                            } catch (e: Exception) { null }
                            // State 0 clears the start time and avatar but keeps callerLabel and
                            // callNumber; state 2 sets the start time only once and replaces the
                            // avatar only with a usable one.
                            when (state) {
                                0 -> {
                                    setCallState(0)
                                    callStartTime.longValue = 0L
                                    callAvatar.value = null
                                    if (System.currentTimeMillis() - startTime > cooldownMs) requestLayoutUpdate()
                                }
                                1 -> {
                                    setCallState(1)
                                    // Label order: contact name when the lookup finds one, then
                                    // the raw number, then "Unknown" when no number came with the
                                    // broadcast.
                                    callerLabel.value = number?.let { resolveContactName(it) } ?: number ?: "Unknown"
                                    callNumber.value = number
                                    callStartTime.longValue = 0L
                                    callAvatar.value = avatar?.takeUnless { it.isRecycled }
                                    if (System.currentTimeMillis() - startTime > cooldownMs) requestLayoutUpdate()
                                }
                                2 -> {
                                    setCallState(2)
                                    if (callStartTime.longValue == 0L) {
                                        callStartTime.longValue = System.currentTimeMillis()
                                    }
                                    if (avatar != null && !avatar.isRecycled) {
                                        callAvatar.value = avatar
                                    }
                                    if (System.currentTimeMillis() - startTime > cooldownMs) requestLayoutUpdate()
                                }
                            }
                        } catch (e: Throwable) {
                            Log.e("LiquidIsland", "Fatal error in REAL_CALL_UPDATE: ${e.message}", e)
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
                // Runs after every branch that did not return early; requestLayoutUpdate merges it
                // with any request the branch already made.
                if (System.currentTimeMillis() - startTime > cooldownMs) {
                    requestLayoutUpdate()
                }
            } catch (e: Throwable) {
                Log.e("LiquidIsland", "Error in receiver: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Reads the mode from AudioManager instead of the intent, so the value compared is always the
     * current one, even if broadcasts arrive late or out of order.
     */
    val ringerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
                val newMode = audioManager.ringerMode
                Log.d("LiquidIsland", "Ringer Mode Changed: $newMode")
                if (ringerMode.intValue != newMode) {
                    ringerMode.intValue = newMode
                    // The first change after startup only records the baseline mode, without an
                    // alert. A first broadcast that matches the initial RINGER_MODE_NORMAL also just
                    // marks initialisation.
                    if (!ringerInitialized) {
                        ringerInitialized = true
                        return
                    }
                    // This path uses >= against the cooldown while the others use >, so a change
                    // exactly 3000 ms after start alerts here only.
                    if (isRingerEnabled && System.currentTimeMillis() - startTime >= cooldownMs) {
                        ringerAlert.value = true
                        requestLayoutUpdate()
                        // Auto hide after 3 seconds
                        ringerTask?.let { ringerHandler.removeCallbacks(it) }
                        ringerTask = ServiceActionRunnable(this@DynamicIslandAccessibilityService, 11)
                        ringerHandler.postDelayed(ringerTask!!, 3000L)
                    }
                } else if (!ringerInitialized) {
                    ringerInitialized = true
                }
            }
        }
    }

    val landscapeMode = mutableStateOf(false)
    val rotationState = mutableIntStateOf(0)

    /**
     * Builds ACTION_TIMER_ followed by the given action name and limits delivery to this app's own
     * package; send failures are swallowed.
     */
    fun sendTimerAction(action: String) {
        try {
            val intent = Intent("com.example.liquidisland.ACTION_TIMER_$action")
            intent.setPackage(packageName)
            sendBroadcast(intent)
        } catch (e: Exception) { /* ignore */ }
    }

    /**
     * Runs only while no recording task exists, which makes repeated start requests harmless. A
     * zero start time is set to now with the duration reset, and the task is posted without delay.
     */
    fun startRecording() {
        if (recordingTask != null) {
            return
        }

        isRecording.value = true

        if (recordingStartTime.longValue == 0L) {
            recordingStartTime.longValue = System.currentTimeMillis()
            setRecordingDuration(0L)
        }
        recordingTask = ServiceActionRunnable(this, 16)
        mainHandler.post(recordingTask!!)
    }

    /**
     * Flips the expansion and then requests both a layout pass and a visibility check so the new
     * size takes effect.
     */
    fun toggleExpanded() {
        val nextValue = !isExpanded()
        expandedState.value = nextValue
        requestLayoutUpdate()
        refreshIsland()
    }

    /**
     * Does nothing when the battery feature is off. Otherwise it shows the alert with the given
     * level and restarts a single five-second auto-hide task.
     */
    fun showLowBatteryAlert(level: Int) {
        if (!isBatteryFeatureEnabled()) return
        batteryLevel.intValue = level
        lowBatteryActive.value = true
        requestLayoutUpdate()
        refreshIsland()

        // Auto hide after 5 seconds
        lowBatteryTask?.let { islandHandler.removeCallbacks(it) }
        lowBatteryTask = ServiceActionRunnable(this, 7)
        islandHandler.postDelayed(lowBatteryTask!!, 5000L)
    }

    /**
     * Depth-first walk that adds each node's text and then its description before visiting its
     * children. Child nodes are recycled after their subtree has been read; the node passed in is
     * left to the caller.
     */
    fun collectNodeText(node: AccessibilityNodeInfo, list: MutableList<CharSequence>) {
        node.text?.let { list.add(it) }
        node.contentDescription?.let { list.add(it) }
        for (i in 0 until node.childCount) {
            node.getChild(i)?.let {
                collectNodeText(it, list)
                it.recycle()
            }
        }
    }

    /**
     * The dismiss broadcast goes out only when a key is known, but local fields are cleared in
     * every case, so a notification without a key still disappears from the island.
     */
    fun dismissNotification() {
        notificationTask?.let { notificationHandler.removeCallbacks(it) }

        val keyValue = notificationKey.value
        if (keyValue != null) {
            val intent = Intent("com.example.liquidisland.ACTION_DISMISS_NOTIFICATION")
            intent.setPackage(packageName)
            intent.putExtra("key", keyValue)
            intent.putExtra("postTime", notificationPostTime.longValue)
            sendBroadcast(intent)
        }

        notificationAppLabel.value = null
        notificationTitle.value = null
        notificationText.value = null
        notificationAvatar.value = null
        notificationAppIcon.value = null
        notificationClickIntent.value = null
        notificationKey.value = null
        notificationPackage.value = null
        notificationPostTime.longValue = 0L

        requestLayoutUpdate()
        refreshIsland()
        Log.d("LiquidIsland", "Notification dismissed via gesture")
    }

    /**
     * Depth-first search for the first clickable node whose text, description or view id contains
     * any label, ignoring case. A matching node that is not clickable does not stop the search, so
     * its children are still checked. Matching is by substring, so "Done" also matches "Done
     * editing".
     */
    fun clickNodeByAnyLabel(
        node: AccessibilityNodeInfo,
        possibleLabels: List<String>
    ): Boolean {
        val text = node.text?.toString() ?: ""
        val contentDesc = node.contentDescription?.toString() ?: ""
        val viewId = node.viewIdResourceName ?: ""

        if (possibleLabels.any {
                text.contains(it, ignoreCase = true) ||
                contentDesc.contains(it, ignoreCase = true) ||
                viewId.contains(it, ignoreCase = true)
            }
        ) {
            if (node.isClickable) {
                node.performAction(AccessibilityNodeInfo.ACTION_CLICK)
                return true
            }
        }

        for (i in 0 until node.childCount) {
            val child = node.getChild(i) ?: continue
            if (clickNodeByAnyLabel(child, possibleLabels)) return true
        }

        return false
    }

    /**
     * Same search as clickNodeByAnyLabel but matching only on text and description, not on view
     * id.
     */
    fun clickNodeByLabel(node: AccessibilityNodeInfo, labels: List<String>): Boolean {
        val text = node.text?.toString() ?: ""
        val desc = node.contentDescription?.toString() ?: ""

        if (labels.any { text.contains(it, true) || desc.contains(it, true) }) {
            if (node.isClickable) {
                node.performAction(AccessibilityNodeInfo.ACTION_CLICK)
                return true
            }
        }

        for (i in 0 until node.childCount) {
            val child = node.getChild(i) ?: continue
            if (clickNodeByLabel(child, labels)) return true
        }

        return false
    }

    /**
     * Resets the whole recording timer state, so the next start begins from zero with the default
     * "VOICE" type.
     */
    fun stopRecordingState() {
        isRecording.value = false
        recordingTask?.let { mainHandler.removeCallbacks(it) }
        recordingTask = null
        recordingStartTime.longValue = 0L
        setRecordingDuration(0L)
        recordingType.value = "VOICE"
    }

    /**
     * Cancels the pending auto-hide before clearing the flag, so that timer cannot fire later over
     * a new alert.
     */
    fun hideLowBatteryAlert() {
        lowBatteryTask?.let { islandHandler.removeCallbacks(it) }
        lowBatteryActive.value = false
        requestLayoutUpdate()
        refreshIsland()
    }

    /**
     * Sets up telephony only when every listed permission is granted, with ANSWER_PHONE_CALLS
     * added from API 26. A missing permission or a failure leaves telephonyInitialized false, so
     * later calls try again.
     */
    fun initTelephony() {
        if (telephonyInitialized) return
        val permissions = mutableListOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS)
        }

        val allGranted = permissions.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }

        if (!allGranted) return

        try {
            telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telecomManager = getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            registerTelephonyListener()
            telephonyInitialized = true
            Log.d("LiquidIsland", "Telephony managers initialized successfully")
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Failed to initialize telephony managers", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Clamps the saved offset so the island stays at least 8 dp from either edge. Example: 1080 px
     * at density 2.625 is about 411.4 dp wide; with a 200 dp island the limit is 205.7 - 100 - 8 =
     * 97.7, so a saved 150 becomes 97.7. An island too wide for any offset gives 0.
     */
    fun getIslandOffsetX(): Float {
        val density = resources.displayMetrics.density
        val islandW = settingsManager.getIslandWidth()
        val screenWidth = resources.displayMetrics.widthPixels / density
        val maxOffset = (screenWidth / 2f) - (islandW / 2f) - 8f
        val minOffset = 0f
        val safeMaxOffset = if (maxOffset < minOffset) 0f else maxOffset
        val rawOffset = settingsManager.prefs.getFloat("island_offset_x", 0f)
        return rawOffset.coerceIn(-safeMaxOffset, safeMaxOffset)
    }

    fun isBatteryFeatureEnabled(): Boolean = batteryEnabled.value

    fun currentNotificationTitle(): String? = notificationTitle.value

    fun isPrivacyIndicatorsEnabled(): Boolean = privacyIndicatorsEnabled.value

    fun isKeyguardLocked(): Boolean {
        return keyguardLocked.value
    }

    fun isLockAnimating(): Boolean {
        return lockAnimating.value
    }

    fun isExpanded(): Boolean = expandedState.value

    fun isMusicEnabled(): Boolean = musicEnabled.value

    fun isNotificationsEnabled(): Boolean = notificationsEnabled.value

    fun isLandscapeNotificationsEnabled(): Boolean = landscapeNotificationsEnabled.value

    fun isDndEnabled(): Boolean = dndEnabled.value

    fun isWifiEnabled(): Boolean = wifiEnabled.value

    fun isLowBatteryActive(): Boolean = lowBatteryActive.value

    fun isPowerSaveMode(): Boolean = powerSaveModeOn.value

    fun isLandscape(): Boolean = landscapeMode.value

    fun currentNotificationMode(): String = notificationMode.value

    fun currentNotificationTimeout(): Int = notificationTimeoutSeconds.value

    /**
     * Reads every preference into the state holders. It needs settingsManager, powerManager and
     * windowManager to be assigned first, which onCreate does before calling it.
     */
    fun loadSettings() {
        liquidRefraction.floatValue = settingsManager.prefs.getFloat("liquid_refraction", 0.11f)
        liquidSurfaceTension.floatValue = settingsManager.prefs.getFloat("liquid_surface_tension", 1.0f)
        animationStyle.value = settingsManager.getAnimationProfile()
        clickAnimationEnabled.value = settingsManager.prefs.getBoolean("click_animation_enabled", true)
        islandWidth.floatValue = settingsManager.getIslandWidth()
        islandHeight.floatValue = settingsManager.prefs.getFloat("island_height", 36f)
        // Always "Timer" whatever is stored, so the notification path always schedules an
        // auto-hide.
        notificationMode.value = "Timer"
        notificationTimeoutSeconds.value = settingsManager.prefs.getInt("notification_timeout", 2)
        statusBarMode.value = settingsManager.prefs.getInt("status_bar_mode", 1)
        islandOpacity.floatValue = settingsManager.prefs.getFloat("island_opacity", 1.0f)
        islandColor.value = settingsManager.prefs.getInt("island_color", Color.Black.toArgb())
        lockPosition.value = settingsManager.prefs.getBoolean("lock_position", true)
        borderEnabled.value = settingsManager.prefs.getBoolean("border_enabled", true)
        accentBorderEnabled.value = settingsManager.prefs.getBoolean("accent_border_enabled", false)

        gesturesEnabled.value = settingsManager.prefs.getBoolean("gestures_enabled", true)
        gesturesOnlyIdle.value = settingsManager.prefs.getBoolean("gestures_only_idle", false)
        adaptiveGestures.value = settingsManager.prefs.getBoolean("adaptive_gestures", true)
        adaptiveGestureMusic.value = settingsManager.prefs.getBoolean("adaptive_gesture_music", true)
        adaptiveGestureNotification.value = settingsManager.prefs.getBoolean("adaptive_gesture_notification", true)

        swipeLeftAction.value = settingsManager.prefs.getString("swipe_left_action", "volume_down") ?: "volume_down"
        swipeRightAction.value = settingsManager.prefs.getString("swipe_right_action", "volume_up") ?: "volume_up"
        doubleTapAction.value = settingsManager.prefs.getString("double_tap_action", "none") ?: "none"
        longPressAction.value = settingsManager.prefs.getString("long_press_action", "screenshot") ?: "screenshot"

        expandedCornerRadius.value = settingsManager.prefs.getInt("expanded_corner_radius", 44)
        hideInLandscape.value = settingsManager.prefs.getBoolean("hide_in_landscape", false)
        hideWhenIdle.value = settingsManager.prefs.getBoolean("hide_when_idle", false)

        notificationsEnabled.value = settingsManager.prefs.getBoolean("feature_notifications_enabled", true)
        landscapeNotificationsEnabled.value = settingsManager.prefs.getBoolean("landscape_notifications_enabled", false)
        callsEnabled.value = settingsManager.prefs.getBoolean("feature_calls_enabled", true)
        // Recording events count as enabled when either the voice-recorder or the screen-recorder
        // feature is on.
        recordingEnabled.value = settingsManager.prefs.getBoolean("feature_voice_recorder_enabled", true) ||
                                settingsManager.prefs.getBoolean("feature_screen_recorder_enabled", true)
        batteryEnabled.value = settingsManager.prefs.getBoolean("feature_battery_enabled", true)
        isRingerEnabled = settingsManager.prefs.getBoolean("feature_ringer_enabled", true)
        musicEnabled.value = settingsManager.prefs.getBoolean("feature_music_enabled", true)
        hotspotFeatureEnabled.value = settingsManager.prefs.getBoolean("feature_hotspot_enabled", true)
        dndEnabled.value = settingsManager.prefs.getBoolean("feature_dnd_enabled", true)
        wifiEnabled.value = settingsManager.prefs.getBoolean("feature_wifi_enabled", true)
        experimentalLpmEnabled.value = settingsManager.prefs.getBoolean("experimental_lpm_enabled", false)

        // privacyIndicatorsEnabled is taken from the privacy-indicators preference.
        privacyIndicatorsEnabled.value = settingsManager.isPrivacyIndicatorsEnabled()

        // Load custom heights
        musicCompactHeight.floatValue = settingsManager.prefs.getFloat("evt_music_compact_h", 0f)
        musicExpandedHeight.floatValue = settingsManager.prefs.getFloat("evt_music_exp_h", 200f)
        musicExpandedWidth.floatValue = settingsManager.prefs.getFloat("evt_music_exp_w", 0f)

        callCompactHeight.floatValue = settingsManager.prefs.getFloat("evt_call_compact_h", 0f)
        callExpandedHeight.floatValue = settingsManager.prefs.getFloat("evt_call_exp_h", 180f)
        callExpandedWidth.floatValue = settingsManager.prefs.getFloat("evt_call_exp_w", 0f)

        recordingCompactHeight.floatValue = settingsManager.prefs.getFloat("evt_rec_compact_h", 0f)
        recordingExpandedHeight.floatValue = settingsManager.prefs.getFloat("evt_rec_exp_h", 80f)
        recordingExpandedWidth.floatValue = settingsManager.prefs.getFloat("evt_rec_exp_w", 0f)

        timerCompactHeight.floatValue = settingsManager.prefs.getFloat("evt_timer_compact_h", 0f)
        timerExpandedHeight.floatValue = settingsManager.prefs.getFloat("evt_timer_exp_h", 120f)
        timerExpandedWidth.floatValue = settingsManager.prefs.getFloat("evt_timer_exp_w", 0f)

        noteCompactHeight.floatValue = settingsManager.prefs.getFloat("evt_note_compact_h", 0f)
        noteExpandedHeight.floatValue = settingsManager.prefs.getFloat("evt_note_exp_h", 120f)
        noteExpandedWidth.floatValue = settingsManager.prefs.getFloat("evt_note_exp_w", 0f)

        batteryCompactHeight.floatValue = settingsManager.prefs.getFloat("evt_battery_compact_h", 0f)
        batteryExpandedHeight.floatValue = settingsManager.prefs.getFloat("evt_battery_exp_h", 90f)
        batteryExpandedWidth.floatValue = settingsManager.prefs.getFloat("evt_battery_exp_w", 0f)

        ringerExpandedHeight.floatValue = settingsManager.prefs.getFloat("evt_ringer_exp_h", 80f)
        ringerExpandedWidth.floatValue = settingsManager.prefs.getFloat("evt_ringer_exp_w", 0f)

        try {
            powerSaveModeOn.value = powerManager.isPowerSaveMode
        } catch (e: Exception) { /* ignore */ }

        // Landscape layout applies only when the device is in landscape and the
        // disable_landscape_rotation preference is off.
        landscapeMode.value = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && !settingsManager.prefs.getBoolean("disable_landscape_rotation", false)
        // From API 30 the service's own display is used, with a fallback to the deprecated default
        // display when that access throws; older versions use the default display directly.
        @Suppress("DEPRECATION")
        rotationState.intValue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try { display?.rotation ?: Surface.ROTATION_0 } catch (e: Exception) { windowManager.defaultDisplay.rotation }
        } else {
            windowManager.defaultDisplay.rotation
        }
    }

    /**
     * Two-step sequence gated by a dev preference. The first call enters SCANNING and posts the
     * next step after 1000 ms. A call made while SCANNING is still animating moves to UNLOCKING
     * and posts the next step after 2000 ms. Each call cancels the previous pending step.
     */
    fun runLockAnimation() {
        if (!settingsManager.prefs.getBoolean("dev_lock_animation", false)) return

        pendingLockRunnable?.let { lockHandler.removeCallbacks(it) }

        if (isLockAnimating() && lockState.value == IslandStatus.SCANNING) {
            setLockState(IslandStatus.UNLOCKING)
            requestLayoutUpdate()
            refreshIsland()
            pendingLockRunnable = ServiceActionRunnable(this, 1).also { lockHandler.postDelayed(it, 2000L) }
        } else {
            setLockAnimating(true)
            setLockState(IslandStatus.SCANNING)
            requestLayoutUpdate()
            refreshIsland()
            pendingLockRunnable = ServiceActionRunnable(this, 2).also { lockHandler.postDelayed(it, 1000L) }
        }
    }

    /**
     * Ringing is accepted only from idle, so a ringing report during an active call leaves the
     * off-hook state in place. Idle clears the label and start time; off-hook keeps the first
     * start time.
     */
    fun processCallState(state: Int) {
        try {
            if (!callsEnabled.value) return
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    setCallState(TelephonyManager.CALL_STATE_IDLE)
                    callerLabel.value = null
                    callStartTime.longValue = 0L
                    requestLayoutUpdate()
                }
                TelephonyManager.CALL_STATE_RINGING -> {
                    if (callState.intValue == TelephonyManager.CALL_STATE_IDLE) {
                        setCallState(TelephonyManager.CALL_STATE_RINGING)
                        if (callerLabel.value == null && callNumber.value != null) {
                            callerLabel.value = resolveContactName(callNumber.value!!) ?: callNumber.value
                        }
                    }
                    requestLayoutUpdate()
                }
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
                    if (callStartTime.longValue == 0L) callStartTime.longValue = System.currentTimeMillis()
                    requestLayoutUpdate()
                }
            }
        } catch (e: Throwable) {
            Log.e("LiquidIsland", "Fatal error in processCallState: ${e.message}", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Posts an overlay toggle instead of changing the view directly. The island counts as idle
     * only when no media, notification, call, timer, recording, alert, lock animation or (enabled)
     * hotspot is active.
     */
    fun refreshIsland() {
        val islandEnabled = settingsManager.prefs.getBoolean("island_enabled", true)
        val hiddenInLandscape = hideInLandscape.value && landscapeMode.value
        val title = mediaTitle.value
        val playing = mediaPlaying.value
        // Example: with a paused track still titled, isIdle is false, so hide-when-idle keeps the
        // island visible until the title is cleared.
        val isIdle = title == null && !playing && currentNotificationTitle() == null && callState.intValue == 0 &&
                !isTimerRunning.value && !isRecording.value && !lowBatteryActive.value &&
                !ringerAlert.value && !isLockAnimating() && !dndAlertPending.value &&
                !wifiAlertPending.value && (!hotspotFeatureEnabled.value || !hotspotEnabled.value)
        val hiddenWhenIdle = hideWhenIdle.value && isIdle
        val shouldShow = islandEnabled && !hiddenInLandscape && !hiddenWhenIdle
        layoutHandler.post(OverlayToggleRunnable(islandEnabled, this, shouldShow))

        // Hidden API: read the hotspot state directly
        try {
            val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val method = wifiManager.javaClass.getDeclaredMethod("getWifiApState")
            method.isAccessible = true
            val apState = method.invoke(wifiManager) as Int
            // This probe can only switch the hotspot flag on, never off, and its result is used by
            // the next refreshIsland rather than by this one.
            if (apState == 12 || apState == 13) {
                hotspotEnabled.value = true
            }
        } catch (e: Exception) {}
    }

    /**
     * On API 31 and later an existing callback blocks a second registration, and callbacks run on
     * the main executor. Before that a new listener is registered each time, so initTelephony's
     * flag is what keeps it to one.
     */
    fun registerTelephonyListener() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (telephonyCallback != null) return
                telephonyCallback = TelephonyStateCallback(this).also {
                    telephonyManager.registerTelephonyCallback(mainExecutor, it)
                }
            } else {
                val listener = LegacyPhoneStateListener(this)
                @Suppress("DEPRECATION")
                telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                telephonyCallback = listener
            }
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Error registering telephony listener", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Detaches the overlay when it is attached and moves the lifecycle to stopped, even when no
     * view was attached.
     */
    fun removeIslandView() {
        val view = composeView
        if (view != null && view.parent != null) {
            windowManager.removeView(view)
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    /**
     * Looks up the URI-encoded number in the contacts phone-lookup table and returns the display
     * name of the first row. It returns null when there is no match, no cursor, or the query
     * throws, for example without contacts permission.
     */
    fun resolveContactName(number: String): String? {
        try {
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            val cursor = contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    return it.getString(0)
                }
            }
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Failed to resolve contact name", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    /**
     * Content-change events are used only to spot unlock text while the keyguard shows, and they
     * end there. Window-state events drive call-screen detection and keyguard syncing.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        val eventPackage = event.packageName?.toString() ?: ""
        val eventType = event.eventType

        if (eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            // Detect Face ID success from System UI text while the keyguard is still shown
            if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED && !isLockAnimating() && isKeyguardLocked() &&
                (eventPackage == "com.android.systemui" || eventPackage.isEmpty())) {
                val nodes = ArrayList<CharSequence>()
                event.text?.let { nodes.addAll(it) }
                event.source?.let { collectNodeText(it, nodes) }

                // Each entry is matched as a case-insensitive substring against every collected
                // text, so one hit anywhere in the event or its node tree starts the animation.
                val successTexts = listOf("Unlocked", "Recognized", "顔を認識", "Разблокировано", "Распознано", "Проведите вверх", "Swipe up", "Удалить")
                val hasSuccessText = nodes.any { text ->
                    successTexts.any { target -> text.toString().contains(target, ignoreCase = true) }
                }

                if (hasSuccessText) {
                    Log.d("LiquidIsland", "Early Face ID Success detected via UI: $nodes")
                    runLockAnimation()
                }
            }
            return
        }

        // Check for a dialer's call UI
        val dialerPackages = listOf("com.android.incallui", "com.google.android.dialer", "com.samsung.android.incallui", "com.miui.voip", "com.android.dialer")
        // Package names are matched by substring, so any package whose name contains "telecom"
        // counts as a call screen as well as the listed ones.
        if (dialerPackages.any { eventPackage.contains(it, ignoreCase = true) } || eventPackage.contains("telecom", ignoreCase = true)) {
            // Ignore our own package
            if (eventPackage != packageName) {
                Log.d("LiquidIsland", "Call UI Detected: $eventPackage")
                initTelephony()
                if (telephonyInitialized) {
                    try {
                        @Suppress("DEPRECATION")
                        val state = telephonyManager.callState
                        processCallState(state)
                    } catch (e: Exception) {}
                }
                // Without telephony to ask, a visible call UI still forces the ringing state with
                // a placeholder label.
                if (!telephonyInitialized && callState.intValue == 0) {
                    setCallState(1)
                    callerLabel.value = "Call UI Active"
                    requestLayoutUpdate()
                }
            }
        }

        // Compares the live keyguard state with the stored one to catch unlocks that no broadcast
        // reported; the unlock animation starts only when one is not already running.
        val isLockedNow = keyguardManager.isKeyguardLocked

        if (isLockedNow && !isKeyguardLocked()) {
            // Entered lock screen
            keyguardLocked.value = true
        } else if (!isLockedNow && isKeyguardLocked()) {
            // Unlocked
            keyguardLocked.value = false
            if (!isLockAnimating()) {
                Log.d("LiquidIsland", "Device unlocked via KeyguardManager, playing unlock animation")
                runLockAnimation()
            }
        }
        keyguardLocked.value = isLockedNow
    }

    /**
     * Updates rotation and landscape mode and then posts a ServiceActionRunnable on the layout
     * handler. It is skipped until windowManager is assigned, since the rotation fallback needs
     * it.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        try {
            super.onConfigurationChanged(newConfig)
            if (::windowManager.isInitialized) {
                @Suppress("DEPRECATION")
                val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try { display?.rotation ?: Surface.ROTATION_0 } catch (e: Exception) { windowManager.defaultDisplay.rotation }
                } else {
                    windowManager.defaultDisplay.rotation
                }
                rotationState.intValue = rotation
                val isLandscapeOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                val rotationDisabled = settingsManager.prefs.getBoolean("disable_landscape_rotation", false)
                landscapeMode.value = isLandscapeOrientation && !rotationDisabled
                layoutHandler.post(ServiceActionRunnable(this, 10))
            }
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Error in onConfigurationChanged", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Order matters here: startTime is set first so the cooldown covers everything that follows,
     * managers and settings are loaded before any receiver can fire, and refreshIsland runs last
     * with the loaded state.
     */
    override fun onCreate() {
        startTime = System.currentTimeMillis()
        super.onCreate()
        savedStateController.performRestore(null)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        settingsManager = PrefsStore(this)

        accessibilityHelper = IslandListener(this)
        keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        keyguardLocked.value = keyguardManager.isKeyguardLocked
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.registerAudioRecordingCallback(audioRecordingCallback, null)

        cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraIdList = cameraManager.cameraIdList
            for (id in cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    frontCameraId = id
                    break
                }
            }
            Log.d("LiquidIsland", "Front camera ID: $frontCameraId")
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Failed to identify front camera", e)
        }

        try {
            cameraManager.registerAvailabilityCallback(cameraAvailabilityCallback, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Failed to register camera availability callback", e)
        }

        initTelephony()
        loadSettings()

        val filter = IntentFilter().apply {
            addAction("com.example.liquidisland.TEST_CALL")
            addAction("com.example.liquidisland.TEST_LOW_BATTERY")
            addAction("com.example.liquidisland.MEDIA_UPDATE")
            addAction("com.example.liquidisland.NOTIFICATION_UPDATE")
            addAction("com.example.liquidisland.TIMER_UPDATE")
            addAction("com.example.liquidisland.RECORDING_UPDATE")
            addAction("com.example.liquidisland.RECORDING_STATE_UPDATE")
            addAction("com.example.liquidisland.REAL_CALL_UPDATE")
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_USER_PRESENT)
            addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
            addAction(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            // Priority only affects ordered broadcasts; normal broadcasts reach every registered
            // receiver regardless of it.
            priority = 999
        }
        // Registered as not exported, so other apps cannot reach it, while system broadcasts such
        // as screen on and off are still delivered.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Battery Receiver
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Because the battery broadcast is sticky, this call delivers the current battery state to
        // batteryReceiver straight away.
        registerReceiver(batteryReceiver, batteryFilter)

        // Hotspot Receiver
        val hotspotFilter = IntentFilter().apply {
            addAction("android.net.wifi.WIFI_AP_STATE_CHANGED")
            addAction("android.net.conn.TETHER_STATE_CHANGED")
        }
        registerReceiver(hotspotReceiver, hotspotFilter)

        // Ringer Receiver
        val ringerFilter = IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION)
        registerReceiver(ringerReceiver, ringerFilter)

        // Same listener object that onServiceConnected registers again on its own PrefsStore
        // instance.
        settingsManager.prefs.registerOnSharedPreferenceChangeListener(preferenceListener)
        refreshIsland()
    }

    /**
     * Lifecycle events are sent before cleanup. The finally block makes sure super.onDestroy runs
     * even when an unregister step throws and skips the rest of the cleanup.
     */
    override fun onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        try {
            audioManager.unregisterAudioRecordingCallback(audioRecordingCallback)
            try {
                cameraManager.unregisterAvailabilityCallback(cameraAvailabilityCallback)
            } catch (e: Exception) {
                Log.e("LiquidIsland", "Failed to unregister camera availability callback", e)
            }
            // The call-state callback goes with the service, so no call reaches it once destroyed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (telephonyCallback as? TelephonyStateCallback)?.let { telephonyManager.unregisterTelephonyCallback(it) }
            } else {
                (telephonyCallback as? LegacyPhoneStateListener)?.let {
                    @Suppress("DEPRECATION")
                    telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE)
                }
            }
            try {
                unregisterReceiver(ringerReceiver)
                unregisterReceiver(batteryReceiver)
                unregisterReceiver(hotspotReceiver)
            } catch (e: Exception) {}
            settingsManager.prefs.unregisterOnSharedPreferenceChangeListener(preferenceListener)
            unregisterReceiver(receiver)
            val view = composeView
            if (view != null && view.parent != null) {
                windowManager.removeView(view)
            }
            viewModelStore.clear()
        } catch (e: Exception) {
        } finally {
            super.onDestroy()
        }
    }

    /**
     * Creates a fresh PrefsStore and reads the feature switches before initTelephony, so its
     * callsEnabled check sees saved values; loadSettings then rereads them along with everything
     * else.
     */
    override fun onServiceConnected() {
        super.onServiceConnected()
        Log.d("LiquidIsland", "DynamicIslandAccessibilityService Connected")
        settingsManager = PrefsStore(this)

        settingsManager.prefs.registerOnSharedPreferenceChangeListener(preferenceListener)

        // Explicitly load critical visibility flags
        notificationsEnabled.value = settingsManager.prefs.getBoolean("feature_notifications_enabled", true)
        callsEnabled.value = settingsManager.prefs.getBoolean("feature_calls_enabled", true)
        batteryEnabled.value = settingsManager.prefs.getBoolean("feature_battery_enabled", true)
        isRingerEnabled = settingsManager.prefs.getBoolean("feature_ringer_enabled", true)
        privacyIndicatorsEnabled.value = settingsManager.isPrivacyIndicatorsEnabled()

        initTelephony()
        loadSettings()
        refreshIsland()
    }

    /**
     * The position extra is added only for values of zero or more, so the default -1 sends the
     * action without one.
     */
    fun sendActionBroadcast(action: String, position: Long = -1L) {
        try {
            val intent = Intent("com.example.liquidisland.ACTION_${action}")
            intent.setPackage(packageName)
            if (position >= 0) {
                intent.putExtra("position", position)
            }
            sendBroadcast(intent)
        } catch (e: Exception) { /* ignore */ }
    }

    fun setCallState(value: Int) {
        callState.intValue = value
    }

    fun setLockAnimating(value: Boolean) {
        lockAnimating.value = value
    }

    fun setLockState(value: IslandStatus) {
        lockState.value = value
    }

    fun setRecordingDuration(value: Long) {
        recordingDuration.longValue = value
    }

    /**
     * Local state and the stop broadcast always happen; the click attempt afterwards is extra and
     * only targets the package that last announced a recording.
     */
    fun stopRecordingAndNotify() {
        stopRecordingState()
        val intent = Intent("com.example.liquidisland.ACTION_STOP_RECORDING")
        intent.setPackage(packageName)
        sendBroadcast(intent)

        // Try direct accessibility click
        try {
            // With no active window, or another app's in front, the stop broadcast has already
            // gone out and only the direct click is skipped.
            val root = rootInActiveWindow?.takeIf { it.packageName?.toString() == recordingPackage } ?: return

            // Candidate labels, checked as case-insensitive substrings of text, description and
            // view id, so symbols and id fragments can match as well as words.
            val possibleLabels = listOf(
                "Stop", "Стоп", "Save", "Сохранить", "Done", "Готово", "Finish", "Завершить",
                "■", "⏹", "stop_button", "btn_stop", "Остановить", "Выключить"
            )

            if (clickNodeByAnyLabel(root, possibleLabels)) {
                Log.d("LiquidIsland", "Successfully clicked stop/save button in recorder app")
            }
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Failed to find stop button: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Coalesces requests: while one is pending, later calls do nothing, so a burst of state
     * changes produces one layout pass about 16 ms later.
     */
    fun requestLayoutUpdate() {
        if (!layoutPending) {
            layoutPending = true
            layoutHandler.removeCallbacks(layoutUpdater)
            layoutHandler.postDelayed(layoutUpdater, 16) // Batch frame update
        }
    }

    /**
     * Applies the offsets in pixels, using overrideXOffset when set. At ROTATION_90 a portrait
     * offset of x=30, y=10 becomes left-edge gravity with x=10, y=-30; in portrait at ROTATION_180
     * the island moves to the bottom with the same offsets.
     */
    fun updateWindowPosition() {
        val view = composeView
        if (view == null || !::windowManager.isInitialized) return

        try {
            val layoutParams = view.layoutParams as? WindowManager.LayoutParams ?: return
            val density = resources.displayMetrics.density
            var offsetXPixels = overrideXOffset ?: (getIslandOffsetX() * density).toInt()
            var offsetYPixels = (settingsManager.getIslandOffsetY() * density).toInt()

            var gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            if (landscapeMode.value) {
                // In landscape the island sits on the left or right edge. The axes swap
                // accordingly: at 90° and at 270° the x offset becomes a negated y, and y becomes x.
                // Other rotations keep top-centre placement.
                when (rotationState.intValue) {
                    Surface.ROTATION_90 -> {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                        val rotatedY = -offsetXPixels
                        offsetXPixels = offsetYPixels
                        offsetYPixels = rotatedY
                    }
                    Surface.ROTATION_270 -> {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                        val rotatedY = -offsetXPixels
                        offsetXPixels = offsetYPixels
                        offsetYPixels = rotatedY
                    }
                }
            } else if (rotationState.intValue == Surface.ROTATION_180) {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }

            layoutParams.gravity = gravity
            layoutParams.x = offsetXPixels
            layoutParams.y = offsetYPixels

            try {
                // An IllegalArgumentException here means the view was not attached to this window
                // manager; the update is skipped and refreshIsland does not run.
                windowManager.updateViewLayout(composeView, layoutParams)
                refreshIsland()
            } catch (e: IllegalArgumentException) {
                Log.w("LiquidIsland", "Window update skipped: View not attached or invalid token during rotation.")
            }
        } catch (e: Exception) {
            Log.e("LiquidIsland", "Failed to update window position: ${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * No interrupt handling is needed; all state comes from events, broadcasts and callbacks.
     */
    override fun onInterrupt() {
    }

}
