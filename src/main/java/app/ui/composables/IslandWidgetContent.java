package app.ui.composables;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import android.app.PendingIntent;
import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda for DynamicIsland. It stores every argument together with the packed changed and
 * default masks so the call can be replayed exactly when its scope recomposes.
 */
public final class IslandWidgetContent implements Function2 {
    public final float $width;
    public final float $handleHeight;
    public final String $title;
    public final String $subtitle;
    public final Bitmap $icon;
    public final boolean $expanded;
    public final long $position;
    public final long $totalDuration;
    public final Function0 $onPrevious;
    public final Function0 $onPlayPause;
    public final Function0 $onNext;
    public final Function1 $onSeek;
    public final Function0 $onLike;
    public final PendingIntent $pendingIntent;
    public final String $artist;
    public final String $source;
    public final String $album;
    public final Bitmap $icon1;
    public final Bitmap $artworkUri;
    public final Function0 $onClose;
    public final boolean $visible;
    public final String $widgetId;
    public final long $widgetTime;
    public final Function0 $onChipClick;
    public final boolean $chipVisible;
    public final float $backdropRadius;
    public final float $cornerRadius;
    public final String $appIconUri;
    public final float $iconSize;
    public final int $expandedMode;
    public final float $expandedWidth;
    public final int $expandedHeight;
    public final boolean $showTitle;
    public final boolean $showSubtitle;
    public final float $progress;
    public final boolean $liked;
    public final boolean $seekEnabled;
    public final boolean $nextEnabled;
    public final boolean $previousEnabled;
    public final Function0 $items;
    public final Function0 $onOpen;
    public final Function0 $onDismiss;
    public final Function0 $onShow;
    public final Function0 $widenHorizontally;
    public final String $timerStart;
    public final String $timerTotal;
    public final boolean $timerFinished;
    public final boolean $jetpackEnabled;
    public final int $strokeAnimSpeed;
    public final boolean $isExpandedVisible;
    public final int $strokePaddingPx;
    public final String $jetpackHUDText;
    public final long $lastBackPressTimeMs;
    public final Bitmap $bubbleX;
    public final Function0 $longPressJob;
    public final Function0 $activeHideRefId;
    public final Function0 $notchPopupClosingJob;
    public final boolean $notchPopupVisible;
    public final Function0 $stateObjectCache;
    public final boolean $isNotchShowingPopup;
    public final long $notchPopupDismissDelayMs;
    public final boolean $isSettingsSubScreenOpen;
    public final Function0 $favoritePrefix;
    public final Function0 $resolvedFavIcon;
    public final Function0 $rowFrames;
    public final boolean $isFavPopupShowing;
    public final int $currentMusicStatePlaying;
    public final boolean $previousBubbleX;
    public final boolean $bubbleY;
    public final boolean $showingLabel;
    public final boolean $positionalRatioX;
    public final int $animAnchorX;
    public final boolean $animAnchorXBiased;
    public final Function0 $positionalRatioY;
    public final Function0 $animAnchorY;
    public final int $animAnchorYBiased;
    public final boolean $sourceTaskComponent;
    public final Function0 $timerF;
    public final float $maxRows;
    public final float $gridColumns;
    public final float $rowMultiplier;
    public final float $gridVertPadding;
    public final float $garbageButtonLeftX;
    public final float $rowSpread;
    public final float $currentMode;
    public final float $averageHeight;
    public final float $verticalScrollAmount;
    public final float $vectorY;
    public final float $pressProgress;
    public final float $frameCounterB;
    public final float $tempFrameStartMs;
    public final float $tempFrameStartMsBackup;
    public final float $mostRecentItemIndex;
    public final float $effectiveSpan;
    public final float $lazyRowCount;
    public final float $rowOffset;
    public final boolean $canScrollBackward;
    public final boolean $compact;
    public final Function0 $thumbJob;
    public final boolean $showHandle;
    public final boolean $showBackdrop;
    public final Function0 $onExpand;
    public final boolean $darkTheme;
    public final IslandParams $params;
    public final boolean $sourceTaskComponent1;
    public final boolean $hideRecentsRunnable;
    public final boolean $canScrollForward;
    public final boolean $firstViewableItemSize;
    public final boolean $settingsGearStartPadding;
    public final boolean $isLockedOnTop;
    public final boolean $lazyRowStart;
    public final Function1 $onSizeChanged;
    public final Function1 $onPositionChanged;
    public final int $height;
    /**
     * The twelve changed words each hold per-parameter change bits, because a single int has room
     * for only about ten parameters.
     */
    public final int $changed;
    public final int $changed1;
    public final int $changed2;
    public final int $changed3;
    public final int $changed4;
    public final int $changed5;
    public final int $changed6;
    public final int $changed7;
    public final int $changed8;
    public final int $changed9;
    public final int $changed10;
    public final int $changed11;
    /**
     * The four default words mark which parameters were omitted by the caller, so DynamicIsland
     * fills those in itself on replay.
     */
    public final int $default;
    public final int $default1;
    public final int $default2;
    public final int $default3;

    /**
     * Parameter order here, the field order and the argument order in invoke must all match
     * DynamicIsland. Many neighbouring parameters share a type, so a shifted argument would still
     * compile and pass the wrong value.
     */
    public IslandWidgetContent(float f, float f2, String str, String str2, Bitmap bitmap, boolean z, long j, long j2, Function0 voidAction, Function0 voidAction2, Function0 voidAction3, Function1 valueCallback, Function0 voidAction4, PendingIntent pendingIntent, String str3, String str4, String str5, Bitmap bitmap2, Bitmap bitmap3, Function0 voidAction5, boolean z2, String str6, long j3, Function0 voidAction6, boolean z3, float f3, float f4, String str7, float f5, int i, float f6, int i2, boolean z4, boolean z5, float f7, boolean z6, boolean z7, boolean z8, boolean z9, Function0 voidAction7, Function0 voidAction8, Function0 voidAction9, Function0 voidAction10, Function0 voidAction11, String str8, String str9, boolean z10, boolean z11, int i3, boolean z12, int i4, String str10, long j4, Bitmap bitmap4, Function0 voidAction12, Function0 voidAction13, Function0 voidAction14, boolean z13, Function0 voidAction15, boolean z14, long j5, boolean z15, Function0 voidAction16, Function0 voidAction17, Function0 voidAction18, boolean z16, int i5, boolean z17, boolean z18, boolean z19, boolean z20, int i6, boolean z21, Function0 voidAction19, Function0 voidAction20, int i7, boolean z22, Function0 voidAction21, float f8, float f9, float f10, float f11, float f12, float f13, float f14, float f15, float f16, float f17, float f18, float f19, float f20, float f21, float f22, float f23, float f24, float f25, boolean z23, boolean z24, Function0 voidAction22, boolean z25, boolean z26, Function0 voidAction23, boolean z27, IslandParams islandParams, boolean z28, boolean z29, boolean z30, boolean z31, boolean z32, boolean z33, boolean z34, Function1 valueCallback2, Function1 valueCallback3, int i8, int i9, int i10, int i11, int i12, int i13, int i14, int i15, int i16, int i17, int i18, int i19, int i20, int i21, int i22, int i23, int i24) {
        this.$width = f;
        this.$handleHeight = f2;
        this.$title = str;
        this.$subtitle = str2;
        this.$icon = bitmap;
        this.$expanded = z;
        this.$position = j;
        this.$totalDuration = j2;
        this.$onPrevious = voidAction;
        this.$onPlayPause = voidAction2;
        this.$onNext = voidAction3;
        this.$onSeek = valueCallback;
        this.$onLike = voidAction4;
        this.$pendingIntent = pendingIntent;
        this.$artist = str3;
        this.$source = str4;
        this.$album = str5;
        this.$icon1 = bitmap2;
        this.$artworkUri = bitmap3;
        this.$onClose = voidAction5;
        this.$visible = z2;
        this.$widgetId = str6;
        this.$widgetTime = j3;
        this.$onChipClick = voidAction6;
        this.$chipVisible = z3;
        this.$backdropRadius = f3;
        this.$cornerRadius = f4;
        this.$appIconUri = str7;
        this.$iconSize = f5;
        this.$expandedMode = i;
        this.$expandedWidth = f6;
        this.$expandedHeight = i2;
        this.$showTitle = z4;
        this.$showSubtitle = z5;
        this.$progress = f7;
        this.$liked = z6;
        this.$seekEnabled = z7;
        this.$nextEnabled = z8;
        this.$previousEnabled = z9;
        this.$items = voidAction7;
        this.$onOpen = voidAction8;
        this.$onDismiss = voidAction9;
        this.$onShow = voidAction10;
        this.$widenHorizontally = voidAction11;
        this.$timerStart = str8;
        this.$timerTotal = str9;
        this.$timerFinished = z10;
        this.$jetpackEnabled = z11;
        this.$strokeAnimSpeed = i3;
        this.$isExpandedVisible = z12;
        this.$strokePaddingPx = i4;
        this.$jetpackHUDText = str10;
        this.$lastBackPressTimeMs = j4;
        this.$bubbleX = bitmap4;
        this.$longPressJob = voidAction12;
        this.$activeHideRefId = voidAction13;
        this.$notchPopupClosingJob = voidAction14;
        this.$notchPopupVisible = z13;
        this.$stateObjectCache = voidAction15;
        this.$isNotchShowingPopup = z14;
        this.$notchPopupDismissDelayMs = j5;
        this.$isSettingsSubScreenOpen = z15;
        this.$favoritePrefix = voidAction16;
        this.$resolvedFavIcon = voidAction17;
        this.$rowFrames = voidAction18;
        this.$isFavPopupShowing = z16;
        this.$currentMusicStatePlaying = i5;
        this.$previousBubbleX = z17;
        this.$bubbleY = z18;
        this.$showingLabel = z19;
        this.$positionalRatioX = z20;
        this.$animAnchorX = i6;
        this.$animAnchorXBiased = z21;
        this.$positionalRatioY = voidAction19;
        this.$animAnchorY = voidAction20;
        this.$animAnchorYBiased = i7;
        this.$sourceTaskComponent = z22;
        this.$timerF = voidAction21;
        this.$maxRows = f8;
        this.$gridColumns = f9;
        this.$rowMultiplier = f10;
        this.$gridVertPadding = f11;
        this.$garbageButtonLeftX = f12;
        this.$rowSpread = f13;
        this.$currentMode = f14;
        this.$averageHeight = f15;
        this.$verticalScrollAmount = f16;
        this.$vectorY = f17;
        this.$pressProgress = f18;
        this.$frameCounterB = f19;
        this.$tempFrameStartMs = f20;
        this.$tempFrameStartMsBackup = f21;
        this.$mostRecentItemIndex = f22;
        this.$effectiveSpan = f23;
        this.$lazyRowCount = f24;
        this.$rowOffset = f25;
        this.$canScrollBackward = z23;
        this.$compact = z24;
        this.$thumbJob = voidAction22;
        this.$showHandle = z25;
        this.$showBackdrop = z26;
        this.$onExpand = voidAction23;
        this.$darkTheme = z27;
        this.$params = islandParams;
        this.$sourceTaskComponent1 = z28;
        this.$hideRecentsRunnable = z29;
        this.$canScrollForward = z30;
        this.$firstViewableItemSize = z31;
        this.$settingsGearStartPadding = z32;
        this.$isLockedOnTop = z33;
        this.$lazyRowStart = z34;
        this.$onSizeChanged = valueCallback2;
        this.$onPositionChanged = valueCallback3;
        this.$height = i8;
        this.$changed = i9;
        this.$changed1 = i10;
        this.$changed2 = i11;
        this.$changed3 = i12;
        this.$changed4 = i13;
        this.$changed5 = i14;
        this.$changed6 = i15;
        this.$changed7 = i16;
        this.$changed8 = i17;
        this.$changed9 = i18;
        this.$changed10 = i19;
        this.$changed11 = i20;
        this.$default = i21;
        this.$default1 = i22;
        this.$default2 = i23;
        this.$default3 = i24;
    }

    @Override // Function2.invoke
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Only the first word gets bit 0, which forces the whole call to run again. The other
        // words are just converted for a restarted call.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
        int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$changed2);
        int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$changed3);
        int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.$changed4);
        int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.$changed5);
        int iUpdateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.$changed6);
        int iUpdateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.$changed7);
        int iUpdateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.$changed8);
        int iUpdateChangedFlags10 = RecomposeScopeImplKt.updateChangedFlags(this.$changed9);
        int iUpdateChangedFlags11 = RecomposeScopeImplKt.updateChangedFlags(this.$changed10);
        int iUpdateChangedFlags12 = RecomposeScopeImplKt.updateChangedFlags(this.$changed11);
        // The composer and the converted change words go after the last real parameter, followed
        // by the untouched default words, in the order DynamicIsland declares them.
        IslandComponents.DynamicIsland(this.$width, this.$handleHeight, this.$title, this.$subtitle, this.$icon, this.$expanded, this.$position, this.$totalDuration, this.$onPrevious, this.$onPlayPause, this.$onNext, this.$onSeek, this.$onLike, this.$pendingIntent, this.$artist, this.$source, this.$album, this.$icon1, this.$artworkUri, this.$onClose, this.$visible, this.$widgetId, this.$widgetTime, this.$onChipClick, this.$chipVisible, this.$backdropRadius, this.$cornerRadius, this.$appIconUri, this.$iconSize, this.$expandedMode, this.$expandedWidth, this.$expandedHeight, this.$showTitle, this.$showSubtitle, this.$progress, this.$liked, this.$seekEnabled, this.$nextEnabled, this.$previousEnabled, this.$items, this.$onOpen, this.$onDismiss, this.$onShow, this.$widenHorizontally, this.$timerStart, this.$timerTotal, this.$timerFinished, this.$jetpackEnabled, this.$strokeAnimSpeed, this.$isExpandedVisible, this.$strokePaddingPx, this.$jetpackHUDText, this.$lastBackPressTimeMs, this.$bubbleX, this.$longPressJob, this.$activeHideRefId, this.$notchPopupClosingJob, this.$notchPopupVisible, this.$stateObjectCache, this.$isNotchShowingPopup, this.$notchPopupDismissDelayMs, this.$isSettingsSubScreenOpen, this.$favoritePrefix, this.$resolvedFavIcon, this.$rowFrames, this.$isFavPopupShowing, this.$currentMusicStatePlaying, this.$previousBubbleX, this.$bubbleY, this.$showingLabel, this.$positionalRatioX, this.$animAnchorX, this.$animAnchorXBiased, this.$positionalRatioY, this.$animAnchorY, this.$animAnchorYBiased, this.$sourceTaskComponent, this.$timerF, this.$maxRows, this.$gridColumns, this.$rowMultiplier, this.$gridVertPadding, this.$garbageButtonLeftX, this.$rowSpread, this.$currentMode, this.$averageHeight, this.$verticalScrollAmount, this.$vectorY, this.$pressProgress, this.$frameCounterB, this.$tempFrameStartMs, this.$tempFrameStartMsBackup, this.$mostRecentItemIndex, this.$effectiveSpan, this.$lazyRowCount, this.$rowOffset, this.$canScrollBackward, this.$compact, this.$thumbJob, this.$showHandle, this.$showBackdrop, this.$onExpand, this.$darkTheme, this.$params, this.$sourceTaskComponent1, this.$hideRecentsRunnable, this.$canScrollForward, this.$firstViewableItemSize, this.$settingsGearStartPadding, this.$isLockedOnTop, this.$lazyRowStart, this.$onSizeChanged, this.$onPositionChanged, this.$height, (Composer) obj, iUpdateChangedFlags, iUpdateChangedFlags2, iUpdateChangedFlags3, iUpdateChangedFlags4, iUpdateChangedFlags5, iUpdateChangedFlags6, iUpdateChangedFlags7, iUpdateChangedFlags8, iUpdateChangedFlags9, iUpdateChangedFlags10, iUpdateChangedFlags11, iUpdateChangedFlags12, this.$default, this.$default1, this.$default2, this.$default3);
        return Unit.INSTANCE;
    }
}
