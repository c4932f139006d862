/*
 * Captures every argument of one DynamicIsland call and replays that call whenever it is invoked
 * with a composer. The constructor copies 114 values plus sixteen mask ints into final fields.
 * invoke recomputes the twelve change masks through updateChangedFlags, forcing the first, and
 * passes the four default masks as stored. Nothing is read, checked or transformed between
 * construction and the call, so DynamicIsland sees exactly the captured values, and a different
 * value needs a new instance.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import android.app.PendingIntent;
import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class IslandWidgetContent implements Function2 {
    /**
     * width and height are the first two arguments of the call. This class neither scales nor
     * clamps them, so zero or negative sizes reach DynamicIsland as given.
     */
    public final float width;
    public final float height;
    /**
     * Nothing here checks the media fields, so mediaTitle, mediaArtist and mediaAlbumArt may be
     * null if the caller's were. mediaDuration and mediaPosition are longs passed in whatever
     * units the caller used.
     */
    public final String mediaTitle;
    public final String mediaArtist;
    public final Bitmap mediaAlbumArt;
    public final boolean isPlaying;
    public final long mediaDuration;
    public final long mediaPosition;
    /**
     * The media callbacks are only stored and forwarded; constructing or invoking this object
     * never calls them itself.
     */
    public final Function0 onPlayPause;
    public final Function0 onNext;
    public final Function0 onPrev;
    public final Function1 onSeek;
    public final Function0 onLike;
    /**
     * mediaSessionIntent is held as a PendingIntent and forwarded; this class never sends it.
     */
    public final PendingIntent mediaSessionIntent;
    /**
     * Notification fields are forwarded in the order package, title, text, avatar and app icon,
     * then the tap callback. The two Bitmap fields hold the same objects the caller passed in.
     */
    public final String notificationPackage;
    public final String notificationTitle;
    public final String notificationText;
    public final Bitmap notificationAvatar;
    public final Bitmap notificationAppIcon;
    public final Function0 onNotificationTap;
    /**
     * recordingDuration is a long, one of five long fields here. Each long takes two argument
     * slots in both the constructor and the call.
     */
    public final boolean isRecording;
    public final String recordingType;
    public final long recordingDuration;
    public final Function0 onStopRecording;
    /**
     * liquidRefraction, liquidSurfaceTension, offsetX, islandOpacity and screenWidth are floats
     * and islandColor is an int, all passed without range checks.
     */
    public final boolean clickAnimationEnabled;
    public final float liquidRefraction;
    public final float liquidSurfaceTension;
    public final String animationStyle;
    public final float offsetX;
    public final int statusBarMode;
    public final float islandOpacity;
    public final int islandColor;
    public final boolean borderEnabled;
    /**
     * isPreview and visible are plain booleans; this class behaves the same whatever their values.
     */
    public final boolean isPreview;
    public final float screenWidth;
    public final boolean accentBorderEnabled;
    public final boolean hotspotFeatureEnabled;
    /**
     * swipeLeftAction and swipeRightAction are strings passed as is, so an empty or unknown value
     * is left for DynamicIsland to handle.
     */
    public final boolean gesturesEnabled;
    public final boolean gesturesOnlyIdle;
    public final Function0 onSwipeLeft;
    public final Function0 onSwipeRight;
    public final Function0 onOpenQuickSettings;
    public final Function0 onDoubleTap;
    public final Function0 onLongPress;
    public final String swipeLeftAction;
    public final String swipeRightAction;
    public final boolean adaptiveGestures;
    public final boolean adaptiveGestureMusic;
    public final int expandedCornerRadius;
    public final boolean isKeyguardLocked;
    /**
     * callState is an int and callStartTime a long. They are forwarded together with the caller's
     * name, avatar and the accept, reject, end and speaker callbacks.
     */
    public final int callState;
    public final String callerName;
    public final long callStartTime;
    public final Bitmap callAvatar;
    public final Function0 onAcceptCall;
    public final Function0 onRejectCall;
    public final Function0 onEndCall;
    public final boolean isSpeakerOn;
    public final Function0 onToggleSpeaker;
    /**
     * timerEndTime is a long, and the three timer callbacks are stored next to the running and
     * paused flags.
     */
    public final boolean isTimerRunning;
    public final long timerEndTime;
    public final boolean isTimerPaused;
    public final Function0 onPauseTimer;
    public final Function0 onResumeTimer;
    public final Function0 onResetTimer;
    /**
     * isLandscape and rotation are separate inputs. This class does not derive one from the other,
     * so both are passed as given even if they disagree.
     */
    public final boolean isLandscape;
    public final int rotation;
    public final boolean isHotspotEnabled;
    /**
     * batteryLevel is an int forwarded unchanged, with no clamping to any range here.
     */
    public final boolean showChargingBanner;
    public final boolean isCharging;
    public final boolean isLowBattery;
    public final int batteryLevel;
    public final boolean isPowerSaveMode;
    /**
     * onToggleLowPowerMode and onDismissLowBattery, like every Function0 field, are stored as raw
     * types, so any Function0 fits and its return type is not checked here.
     */
    public final Function0 onToggleLowPowerMode;
    public final Function0 onDismissLowBattery;
    /**
     * ringerMode is an int forwarded as is, next to ringerAlert and onRingerTap.
     */
    public final int ringerMode;
    public final boolean ringerAlert;
    public final Function0 onRingerTap;
    /**
     * These are eighteen float size values, compact and expanded dimensions for each content kind.
     * Because they share one type, swapping two of them in the constructor call still compiles.
     */
    public final float musicCompactHeight;
    public final float musicExpandedHeight;
    public final float musicExpandedWidth;
    public final float callCompactHeight;
    public final float callExpandedHeight;
    public final float callExpandedWidth;
    public final float recordingCompactHeight;
    public final float recordingExpandedHeight;
    public final float recordingExpandedWidth;
    public final float timerCompactHeight;
    public final float timerExpandedHeight;
    public final float timerExpandedWidth;
    public final float noteExpandedHeight;
    public final float noteExpandedWidth;
    public final float batteryExpandedHeight;
    public final float batteryExpandedWidth;
    public final float ringerExpandedHeight;
    public final float ringerExpandedWidth;
    /**
     * DND and Wi-Fi each have active or connected, alert and enabled flags. dndEnabled and
     * wifiEnabled sit later, after the privacy flags, so positional order matters when editing.
     */
    public final boolean dndActive;
    public final boolean dndAlert;
    public final Function0 onDndTap;
    public final boolean wifiConnected;
    public final boolean wifiAlert;
    public final Function0 onWifiTap;
    /**
     * lockStage is an IslandParams object passed by reference along with isLockAnimating.
     */
    public final boolean isLockAnimating;
    public final IslandParams lockStage;
    /**
     * micInUse, cameraInUse and privacyIndicatorsEnabled are three separate booleans; no combined
     * flag is computed here.
     */
    public final boolean micInUse;
    public final boolean cameraInUse;
    public final boolean privacyIndicatorsEnabled;
    public final boolean dndEnabled;
    public final boolean wifiEnabled;
    public final boolean visible;
    public final boolean lockPosition;
    /**
     * resolveContactName and onPositionChanged are one-argument callbacks, forwarded like the
     * others without being called here.
     */
    public final Function1 resolveContactName;
    public final Function1 onPositionChanged;
    /**
     * animationSettingsVersion is the last value argument before the composer and is forwarded as
     * an int.
     */
    public final int animationSettingsVersion;
    /**
     * There are twelve change masks for the 114 value arguments. Each passes through
     * updateChangedFlags before the call, and only this first one also gets the
     * forced-recomposition bit.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;
    public final int changed5;
    public final int changed6;
    public final int changed7;
    public final int changed8;
    public final int changed9;
    public final int changed10;
    public final int changed11;
    /**
     * The four default masks mark which arguments the caller left at their defaults. Unlike the
     * change masks, they are passed on exactly as stored.
     */
    public final int defaultMask;
    public final int defaultMask1;
    public final int defaultMask2;
    public final int defaultMask3;

    /**
     * Parameter order must match both the field order and the DynamicIsland call, and many
     * neighbours share a type, so a swap compiles silently. The constructor already uses 136 of
     * the JVM's 255 argument slots, counting this and two slots for each long.
     */
    public IslandWidgetContent(float width, float height, String mediaTitle, String mediaArtist, Bitmap mediaAlbumArt, boolean isPlaying, long mediaDuration, long mediaPosition, Function0 onPlayPause, Function0 onNext, Function0 onPrev, Function1 onSeek, Function0 onLike, PendingIntent mediaSessionIntent, String notificationPackage, String notificationTitle, String notificationText, Bitmap notificationAvatar, Bitmap notificationAppIcon, Function0 onNotificationTap, boolean isRecording, String recordingType, long recordingDuration, Function0 onStopRecording, boolean clickAnimationEnabled, float liquidRefraction, float liquidSurfaceTension, String animationStyle, float offsetX, int statusBarMode, float islandOpacity, int islandColor, boolean borderEnabled, boolean isPreview, float screenWidth, boolean accentBorderEnabled, boolean hotspotFeatureEnabled, boolean gesturesEnabled, boolean gesturesOnlyIdle, Function0 onSwipeLeft, Function0 onSwipeRight, Function0 onOpenQuickSettings, Function0 onDoubleTap, Function0 onLongPress, String swipeLeftAction, String swipeRightAction, boolean adaptiveGestures, boolean adaptiveGestureMusic, int expandedCornerRadius, boolean isKeyguardLocked, int callState, String callerName, long callStartTime, Bitmap callAvatar, Function0 onAcceptCall, Function0 onRejectCall, Function0 onEndCall, boolean isSpeakerOn, Function0 onToggleSpeaker, boolean isTimerRunning, long timerEndTime, boolean isTimerPaused, Function0 onPauseTimer, Function0 onResumeTimer, Function0 onResetTimer, boolean isLandscape, int rotation, boolean isHotspotEnabled, boolean showChargingBanner, boolean isCharging, boolean isLowBattery, int batteryLevel, boolean isPowerSaveMode, Function0 onToggleLowPowerMode, Function0 onDismissLowBattery, int ringerMode, boolean ringerAlert, Function0 onRingerTap, float musicCompactHeight, float musicExpandedHeight, float musicExpandedWidth, float callCompactHeight, float callExpandedHeight, float callExpandedWidth, float recordingCompactHeight, float recordingExpandedHeight, float recordingExpandedWidth, float timerCompactHeight, float timerExpandedHeight, float timerExpandedWidth, float noteExpandedHeight, float noteExpandedWidth, float batteryExpandedHeight, float batteryExpandedWidth, float ringerExpandedHeight, float ringerExpandedWidth, boolean dndActive, boolean dndAlert, Function0 onDndTap, boolean wifiConnected, boolean wifiAlert, Function0 onWifiTap, boolean isLockAnimating, IslandParams lockStage, boolean micInUse, boolean cameraInUse, boolean privacyIndicatorsEnabled, boolean dndEnabled, boolean wifiEnabled, boolean visible, boolean lockPosition, Function1 resolveContactName, Function1 onPositionChanged, int animationSettingsVersion, int changed, int changed1, int changed2, int changed3, int changed4, int changed5, int changed6, int changed7, int changed8, int changed9, int changed10, int changed11, int defaultMask, int defaultMask1, int defaultMask2, int defaultMask3) {
        // Bitmap fields keep the caller's objects, so later changes the caller makes to those
        // bitmaps show up when invoke runs.
        this.width = width;
        this.height = height;
        this.mediaTitle = mediaTitle;
        this.mediaArtist = mediaArtist;
        this.mediaAlbumArt = mediaAlbumArt;
        this.isPlaying = isPlaying;
        this.mediaDuration = mediaDuration;
        this.mediaPosition = mediaPosition;
        this.onPlayPause = onPlayPause;
        this.onNext = onNext;
        this.onPrev = onPrev;
        this.onSeek = onSeek;
        this.onLike = onLike;
        this.mediaSessionIntent = mediaSessionIntent;
        this.notificationPackage = notificationPackage;
        this.notificationTitle = notificationTitle;
        this.notificationText = notificationText;
        this.notificationAvatar = notificationAvatar;
        this.notificationAppIcon = notificationAppIcon;
        this.onNotificationTap = onNotificationTap;
        this.isRecording = isRecording;
        this.recordingType = recordingType;
        this.recordingDuration = recordingDuration;
        this.onStopRecording = onStopRecording;
        this.clickAnimationEnabled = clickAnimationEnabled;
        this.liquidRefraction = liquidRefraction;
        this.liquidSurfaceTension = liquidSurfaceTension;
        this.animationStyle = animationStyle;
        this.offsetX = offsetX;
        this.statusBarMode = statusBarMode;
        this.islandOpacity = islandOpacity;
        this.islandColor = islandColor;
        this.borderEnabled = borderEnabled;
        this.isPreview = isPreview;
        this.screenWidth = screenWidth;
        this.accentBorderEnabled = accentBorderEnabled;
        this.hotspotFeatureEnabled = hotspotFeatureEnabled;
        this.gesturesEnabled = gesturesEnabled;
        this.gesturesOnlyIdle = gesturesOnlyIdle;
        this.onSwipeLeft = onSwipeLeft;
        this.onSwipeRight = onSwipeRight;
        this.onOpenQuickSettings = onOpenQuickSettings;
        this.onDoubleTap = onDoubleTap;
        this.onLongPress = onLongPress;
        this.swipeLeftAction = swipeLeftAction;
        this.swipeRightAction = swipeRightAction;
        this.adaptiveGestures = adaptiveGestures;
        this.adaptiveGestureMusic = adaptiveGestureMusic;
        this.expandedCornerRadius = expandedCornerRadius;
        this.isKeyguardLocked = isKeyguardLocked;
        this.callState = callState;
        this.callerName = callerName;
        this.callStartTime = callStartTime;
        this.callAvatar = callAvatar;
        this.onAcceptCall = onAcceptCall;
        this.onRejectCall = onRejectCall;
        this.onEndCall = onEndCall;
        this.isSpeakerOn = isSpeakerOn;
        this.onToggleSpeaker = onToggleSpeaker;
        this.isTimerRunning = isTimerRunning;
        this.timerEndTime = timerEndTime;
        this.isTimerPaused = isTimerPaused;
        this.onPauseTimer = onPauseTimer;
        this.onResumeTimer = onResumeTimer;
        this.onResetTimer = onResetTimer;
        this.isLandscape = isLandscape;
        this.rotation = rotation;
        this.isHotspotEnabled = isHotspotEnabled;
        this.showChargingBanner = showChargingBanner;
        this.isCharging = isCharging;
        this.isLowBattery = isLowBattery;
        this.batteryLevel = batteryLevel;
        this.isPowerSaveMode = isPowerSaveMode;
        this.onToggleLowPowerMode = onToggleLowPowerMode;
        this.onDismissLowBattery = onDismissLowBattery;
        this.ringerMode = ringerMode;
        this.ringerAlert = ringerAlert;
        this.onRingerTap = onRingerTap;
        this.musicCompactHeight = musicCompactHeight;
        this.musicExpandedHeight = musicExpandedHeight;
        this.musicExpandedWidth = musicExpandedWidth;
        this.callCompactHeight = callCompactHeight;
        this.callExpandedHeight = callExpandedHeight;
        this.callExpandedWidth = callExpandedWidth;
        this.recordingCompactHeight = recordingCompactHeight;
        this.recordingExpandedHeight = recordingExpandedHeight;
        this.recordingExpandedWidth = recordingExpandedWidth;
        this.timerCompactHeight = timerCompactHeight;
        this.timerExpandedHeight = timerExpandedHeight;
        this.timerExpandedWidth = timerExpandedWidth;
        this.noteExpandedHeight = noteExpandedHeight;
        this.noteExpandedWidth = noteExpandedWidth;
        this.batteryExpandedHeight = batteryExpandedHeight;
        this.batteryExpandedWidth = batteryExpandedWidth;
        this.ringerExpandedHeight = ringerExpandedHeight;
        this.ringerExpandedWidth = ringerExpandedWidth;
        this.dndActive = dndActive;
        this.dndAlert = dndAlert;
        this.onDndTap = onDndTap;
        this.wifiConnected = wifiConnected;
        this.wifiAlert = wifiAlert;
        this.onWifiTap = onWifiTap;
        this.isLockAnimating = isLockAnimating;
        this.lockStage = lockStage;
        this.micInUse = micInUse;
        this.cameraInUse = cameraInUse;
        this.privacyIndicatorsEnabled = privacyIndicatorsEnabled;
        this.dndEnabled = dndEnabled;
        this.wifiEnabled = wifiEnabled;
        this.visible = visible;
        this.lockPosition = lockPosition;
        this.resolveContactName = resolveContactName;
        this.onPositionChanged = onPositionChanged;
        this.animationSettingsVersion = animationSettingsVersion;
        // changed through changed11 keep the caller's masks unmodified until invoke.
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
        this.changed5 = changed5;
        this.changed6 = changed6;
        this.changed7 = changed7;
        this.changed8 = changed8;
        this.changed9 = changed9;
        this.changed10 = changed10;
        this.changed11 = changed11;
        this.defaultMask = defaultMask;
        this.defaultMask1 = defaultMask1;
        this.defaultMask2 = defaultMask2;
        this.defaultMask3 = defaultMask3;
    }

    @Override // Function2.invoke
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Only the first mask gets its lowest bit set, which forces DynamicIsland to recompose
        // rather than skip on this replay.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The other eleven masks are rewritten by updateChangedFlags without the forced bit.
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed4);
        int changedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed5);
        int changedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changed6);
        int changedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.changed7);
        int changedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.changed8);
        int changedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.changed9);
        int changedFlags10 = RecomposeScopeImplKt.updateChangedFlags(this.changed10);
        int changedFlags11 = RecomposeScopeImplKt.updateChangedFlags(this.changed11);
        // Arguments go in field order, then the composer, the twelve adjusted change masks and the
        // four default masks. The first argument must be a Composer or the cast fails.
        IslandComponents.DynamicIsland(this.width, this.height, this.mediaTitle, this.mediaArtist, this.mediaAlbumArt, this.isPlaying, this.mediaDuration, this.mediaPosition, this.onPlayPause, this.onNext, this.onPrev, this.onSeek, this.onLike, this.mediaSessionIntent, this.notificationPackage, this.notificationTitle, this.notificationText, this.notificationAvatar, this.notificationAppIcon, this.onNotificationTap, this.isRecording, this.recordingType, this.recordingDuration, this.onStopRecording, this.clickAnimationEnabled, this.liquidRefraction, this.liquidSurfaceTension, this.animationStyle, this.offsetX, this.statusBarMode, this.islandOpacity, this.islandColor, this.borderEnabled, this.isPreview, this.screenWidth, this.accentBorderEnabled, this.hotspotFeatureEnabled, this.gesturesEnabled, this.gesturesOnlyIdle, this.onSwipeLeft, this.onSwipeRight, this.onOpenQuickSettings, this.onDoubleTap, this.onLongPress, this.swipeLeftAction, this.swipeRightAction, this.adaptiveGestures, this.adaptiveGestureMusic, this.expandedCornerRadius, this.isKeyguardLocked, this.callState, this.callerName, this.callStartTime, this.callAvatar, this.onAcceptCall, this.onRejectCall, this.onEndCall, this.isSpeakerOn, this.onToggleSpeaker, this.isTimerRunning, this.timerEndTime, this.isTimerPaused, this.onPauseTimer, this.onResumeTimer, this.onResetTimer, this.isLandscape, this.rotation, this.isHotspotEnabled, this.showChargingBanner, this.isCharging, this.isLowBattery, this.batteryLevel, this.isPowerSaveMode, this.onToggleLowPowerMode, this.onDismissLowBattery, this.ringerMode, this.ringerAlert, this.onRingerTap, this.musicCompactHeight, this.musicExpandedHeight, this.musicExpandedWidth, this.callCompactHeight, this.callExpandedHeight, this.callExpandedWidth, this.recordingCompactHeight, this.recordingExpandedHeight, this.recordingExpandedWidth, this.timerCompactHeight, this.timerExpandedHeight, this.timerExpandedWidth, this.noteExpandedHeight, this.noteExpandedWidth, this.batteryExpandedHeight, this.batteryExpandedWidth, this.ringerExpandedHeight, this.ringerExpandedWidth, this.dndActive, this.dndAlert, this.onDndTap, this.wifiConnected, this.wifiAlert, this.onWifiTap, this.isLockAnimating, this.lockStage, this.micInUse, this.cameraInUse, this.privacyIndicatorsEnabled, this.dndEnabled, this.wifiEnabled, this.visible, this.lockPosition, this.resolveContactName, this.onPositionChanged, this.animationSettingsVersion, (Composer) obj, changedFlags, changedFlags1, changedFlags2, changedFlags3, changedFlags4, changedFlags5, changedFlags6, changedFlags7, changedFlags8, changedFlags9, changedFlags10, changedFlags11, this.defaultMask, this.defaultMask1, this.defaultMask2, this.defaultMask3);
        return Unit.INSTANCE;
    }
}
