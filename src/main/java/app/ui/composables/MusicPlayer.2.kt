package app.ui.composables

import android.app.PendingIntent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameMillis
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.math.PI
import kotlin.math.sin

@Composable
fun MusicPlayer(
    title: String,
    artist: String,
    artwork: Bitmap?,
    shouldUseAmbientMode: Boolean,
    isPlaying: Boolean,
    durationMs: Long,
    positionMs: Long,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    onSeek: (Long) -> Unit,
    onArtClick: () -> Unit,
    ambientFrom: Float,
    currentActions: List<Pair<String, PendingIntent?>>,
    contentIntent: PendingIntent?,
    onLike: () -> Unit,
    isLiked: Boolean,
    ambientPollingEnabled: Boolean,
    ambientModeEnabled: Boolean
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keyed on title and artist so a new track starts from its own reported position rather than
    // the last track's scrub state.
    val scrubbingPositionMs = remember(title, artist) { mutableLongStateOf(positionMs) }
    val playbackStartMs = remember(title, artist) {
        mutableLongStateOf(0L)
    }
    val trackStartMs = remember(title, artist) {
        mutableLongStateOf(-1L)
    }
    // Not keyed on the track, so one handler outlives track changes. Pending release runnables are
    // tracked separately so they can be cancelled.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    val pendingSeekRelease = remember(title, artist) { mutableStateOf<Runnable?>(null) }

    // A zero or negative duration gives 0 instead of dividing by zero. The ratio is clamped
    // because the reported position can run past the duration.
    val progress01 = if (durationMs > 0) {
        (scrubbingPositionMs.longValue.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)
    } else 0f

    // Not keyed on the track, so the bar animates from the old track's value to the new one
    // instead of jumping to zero.
    val animatedProgress = remember { Animatable(0f) }
    val waterfallState = remember { Animatable(0f) }
    val sliderProgress = remember(title, artist) { mutableFloatStateOf(0f) }
    val isDragging = remember(title, artist) { mutableStateOf(false) }
    val artBitmapState: MutableState<ImageBitmap?> = remember { mutableStateOf(null as ImageBitmap?) }
    val expandProgress by animateFloatAsState(
        targetValue = if (shouldUseAmbientMode) 1f else 0f,
        animationSpec = spring(dampingRatio = 1.0f, stiffness = 200f),
        label = "expand_progress"
    )
    val contentAlpha by animateFloatAsState(
        targetValue = if (shouldUseAmbientMode) 1f else 0f,
        animationSpec = tween(300), label = "expanded_content_alpha"
    )

    // The collapsed size follows ambientFrom but is kept between 16 and 36 dp. For example,
    // ambientFrom 40 gives 27.2 dp, and this grows to 52 dp when fully expanded.
    val artworkSize = androidx.compose.ui.unit.lerp(
        (ambientFrom * 0.68f).dp.coerceIn(16.dp, 36.dp), 52.dp, expandProgress
    )
    // Corner radius in pixels shrinks from 50 to 20 as the player expands. At half expansion it is
    // 35.
    val contentPadding = lerp(50f, 20f, expandProgress).toInt()

    val expandedArtGap = androidx.compose.ui.unit.lerp(10.dp, 16.dp, expandProgress)
    val expandedTextGap = androidx.compose.ui.unit.lerp(6.dp, 12.dp, expandProgress)
    val expandedRightPad = androidx.compose.ui.unit.lerp(16.dp, 18.dp, expandProgress)
    val rightButtonsSpacer = androidx.compose.ui.unit.lerp(3.dp, 3.dp, expandProgress)

    val likeButtonTranslation = androidx.compose.ui.unit.lerp(0.dp, (-8).dp, expandProgress)
    val nextButtonTranslation = androidx.compose.ui.unit.lerp(0.dp, (-10).dp, expandProgress)

    LaunchedEffect(positionMs, title, artist, durationMs) {
        if (!isDragging.value) {
            scrubbingPositionMs.longValue = positionMs
        }
        playbackStartMs.longValue = positionMs
        // -1 marks "not playing", so no start time exists to measure from while paused.
        trackStartMs.longValue = if (isPlaying) SystemClock.elapsedRealtime() else -1L
    }

    // Advances the shown position frame by frame while playing
    LaunchedEffect(isPlaying, title, artist, durationMs) {
        // -1 makes the first frame only record its time. Summing from an unset start would jump
        // the position by the whole frame clock.
        var lastFrameMs = -1L
        while (isPlaying) {
            withFrameMillis { frameMs ->
                if (lastFrameMs >= 0L && !isDragging.value) {
                    // Adds the real time between frames, so the shown time keeps moving between
                    // player updates. With 16 ms frames it gains about 16 ms per frame.
                    val next = scrubbingPositionMs.longValue + (frameMs - lastFrameMs)
                    // Clamped so a track that ends before the next player update never shows a
                    // time past the duration. With an unknown duration (0 or less) it keeps
                    // counting.
                    scrubbingPositionMs.longValue = if (durationMs > 0) next.coerceAtMost(durationMs) else next
                }
                lastFrameMs = frameMs
            }
        }
    }

    // Drives the slider from playback only when the user is not dragging, so the user's value wins
    // during a scrub.
    LaunchedEffect(progress01) {
        if (!isDragging.value) {
            sliderProgress.floatValue = progress01
        }
    }

    LaunchedEffect(artwork) {
        artBitmapState.value = artwork?.asImageBitmap()
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // Smooths small playback steps over 100 ms. This is skipped while dragging, where the
        // scrubber snaps directly instead.
        LaunchedEffect(sliderProgress.floatValue) {
            if (!isDragging.value) {
                animatedProgress.animateTo(
                    sliderProgress.floatValue,
                    animationSpec = tween(100, easing = LinearOutSlowInEasing)
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(contentPadding)),
            contentAlignment = if (shouldUseAmbientMode) Alignment.BottomCenter else Alignment.Center
        ) {
            // The glow layers are left out of composition until expansion is visibly under way, so
            // a collapsed player does not draw them.
            if (ambientModeEnabled && expandProgress > 0.01f) {
                Box(
                    modifier = Modifier.matchParentSize()
                ) {
                    WaterWaveGlow(
                        color = IslandPrimary,
                        isActive = isPlaying,
                        glowAlpha = expandProgress,
                        modifier = Modifier
                            .matchParentSize()
                            .graphicsLayer { translationY = -size.height * waterfallState.value }
                    )
                    Canvas(
                        modifier = Modifier
                            .matchParentSize()
                            .let {
                                // Modifier.blur only has an effect from Android 12 (API 31). Older
                                // versions draw the gradients unblurred.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) it.blur(10.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded) else it
                            }
                            .alpha(expandProgress * 0.5f)
                    ) {
                        drawRect(
                            Brush.radialGradient(
                                colors = listOf(Color.White.copy(alpha = 0.3f), Color.Transparent),
                                center = Offset(size.width * 0.3f, size.height * 0.3f),
                                radius = size.width * 0.8f
                            )
                        )
                        drawRect(
                            Brush.radialGradient(
                                colors = listOf(Color.White.copy(alpha = 0.2f), Color.Transparent),
                                center = Offset(size.width * 0.7f, size.height * 0.5f),
                                radius = size.width * 0.6f
                            )
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = expandedRightPad),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(artworkSize)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White.copy(alpha = 0.1f))
                        .clickable { onArtClick() },
                    contentAlignment = Alignment.Center
                ) {
                    // The progress ring only shows while nearly collapsed. Once expanded, the
                    // scrubber shows progress instead.
                    if (ambientPollingEnabled && expandProgress < 0.1f) {
                        // At 0 or at 1 there is no partial arc to show, so the ring is skipped.
                        if (progress01 > 0f && progress01 < 1f) {
                            Canvas(modifier = Modifier.size(artworkSize + 6.dp)) {
                                val strokeWidth = 2.5.dp.toPx()
                                val startAngle = -90f
                                // The arc starts at 12 o'clock (-90 degrees). At progress 0.25 it
                                // sweeps 90 degrees to 3 o'clock.
                                val sweepAngle = 360f * progress01

                                drawCircle(
                                    color = Color.White.copy(alpha = 0.1f),
                                    radius = size.minDimension / 2f,
                                    center = Offset(size.width / 2f, size.height / 2f),
                                    style = Stroke(width = strokeWidth)
                                )

                                drawArc(
                                    color = IslandPrimary.copy(alpha = 0.5f),
                                    startAngle = startAngle,
                                    sweepAngle = sweepAngle,
                                    useCenter = false,
                                    topLeft = Offset(strokeWidth / 2f, strokeWidth / 2f),
                                    size = Size(size.width - strokeWidth, size.height - strokeWidth),
                                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round)
                                )
                            }
                        }
                    }

                    Box(
                        modifier = Modifier.matchParentSize(),
                        content = {
                            if (artBitmapState.value != null) {
                                Image(
                                    bitmap = artBitmapState.value!!,
                                    contentDescription = "Album Art",
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier.fillMaxSize()
                                )
                            } else {
                                Icon(
                                    imageVector = Icons.Default.MusicNote,
                                    contentDescription = null,
                                    tint = Color.White.copy(alpha = 0.5f),
                                    modifier = Modifier.size(16.dp)
                                )
                            }
                        }
                    )

                    if (expandProgress > 0.1f) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .alpha(expandProgress)
                                .background(Color.Black.copy(alpha = if (isPlaying) 0.3f else 0.5f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                                contentDescription = if (isPlaying) "Pause" else "Play",
                                tint = Color.White,
                                modifier = Modifier
                                    .size(22.dp)
                                    .clip(CircleShape)
                                    .clickable { onPlayPause() }
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.width(expandedArtGap))

                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // send can throw once the sender cancels the intent. Tapping a stale
                            // notification then does nothing instead of crashing.
                            try {
                                contentIntent?.send(context, 0, null)
                            } catch (e: PendingIntent.CanceledException) {
                                // the intent is no longer valid
                            }
                        },
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        lineHeight = 14.sp
                    )
                    Spacer(Modifier.height(2.dp))

                    Text(
                        text = artist,
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    if (expandProgress > 0.1f) {
                        Spacer(modifier = Modifier.height(expandedTextGap))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20.dp)
                                .padding(horizontal = 0.dp)
                                .alpha(contentAlpha)
                        ) {
                            // The scrubber is fed the animated value. During a drag, onValueChange
                            // snaps it, so the thumb tracks the finger without lag.
                            EnhancedScrubber(
                                value = animatedProgress.value,
                                onValueChange = {
                                    sliderProgress.floatValue = it
                                    scope.launch { animatedProgress.snapTo(it) }
                                },
                                onValueChangeCommitted = {
                                    val targetMs = (it * durationMs).toLong()
                                    scrubbingPositionMs.longValue = targetMs
                                    playbackStartMs.longValue = targetMs
                                    trackStartMs.longValue = if (isPlaying) SystemClock.elapsedRealtime() else -1L
                                    onSeek(targetMs)
                                    scope.launch {
                                        waterfallState.snapTo(1f)
                                        waterfallState.animateTo(0f)
                                    }
                                    // release the drag lock once the seek has been handed off
                                    pendingSeekRelease.value?.let { mainHandler.removeCallbacks(it) }
                                    val release = Runnable { isDragging.value = false }
                                    pendingSeekRelease.value = release
                                    mainHandler.post(release)
                                },
                                onValueChangeStarted = {
                                    isDragging.value = true
                                },
                                modifier = Modifier,
                                trackHeight = 2.dp,
                                isDragging = isDragging.value,
                                progressColor = Color(0xFF3478F6)
                            )
                        }

                        // Times are hidden when the duration is unknown, so no "0:00" total is
                        // shown.
                        if (durationMs > 0) {
                            val currentTimeStr = formatDuration(scrubbingPositionMs.longValue)
                            val totalTimeStr = formatDuration(durationMs)
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 0.dp, start = 0.dp, end = 0.dp)
                                    .alpha(contentAlpha),
                                horizontalArrangement = Arrangement.SpaceBetween
                            ) {
                                Text(
                                    text = currentTimeStr,
                                    color = Color.White.copy(alpha = 0.5f),
                                    fontSize = 10.sp
                                )
                                Text(
                                    text = totalTimeStr,
                                    color = Color.White.copy(alpha = 0.5f),
                                    fontSize = 10.sp
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.width(10.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (expandProgress > 0.1f) {
                        // Each action is a label and an optional intent. A null intent makes the
                        // button do nothing. A cancelled intent is ignored.
                        currentActions.forEach { (label, action) ->
                            Box(
                                modifier = Modifier
                                    .size(30.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color.White.copy(alpha = 0.08f))
                                    .clickable {
                                        try {
                                            action?.send()
                                        } catch (e: PendingIntent.CanceledException) {
                                            // the action is no longer valid
                                        }
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = label,
                                    color = Color.White.copy(alpha = 0.9f),
                                    fontSize = 8.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1
                                )
                            }

                            Spacer(modifier = Modifier.width(rightButtonsSpacer))
                        }

                        Icon(
                            imageVector = Icons.Default.SkipPrevious,
                            contentDescription = "Previous",
                            tint = Color.White.copy(alpha = 0.9f),
                            modifier = Modifier
                                .size(26.dp)
                                .clickable { onPrevious() }
                        )

                        Spacer(modifier = Modifier.width(rightButtonsSpacer))
                    }

                    Icon(
                        imageVector = if (isLiked) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        contentDescription = "Like",
                        tint = if (isLiked) IslandPrimary else Color.White.copy(alpha = 0.7f),
                        modifier = Modifier
                            .offset(x = likeButtonTranslation)
                            .size(22.dp)
                            .clickable { onLike() }
                    )

                    Spacer(modifier = Modifier.width(rightButtonsSpacer))

                    Icon(
                        imageVector = Icons.Default.SkipNext,
                        contentDescription = "Next",
                        tint = Color.White.copy(alpha = 0.9f),
                        modifier = Modifier
                            .offset(x = nextButtonTranslation)
                            .size(26.dp)
                            .clickable { onNext() }
                    )
                }
            }
        }
    }
}

@Composable
fun WaterWaveGlow(color: Color, isActive: Boolean, glowAlpha: Float, modifier: Modifier) {
    // The phase keeps growing and is not wrapped. sin is periodic, so only the value modulo 1
    // matters visually.
    val phase = remember { mutableFloatStateOf(0f) }
    val stateProgress = animateFloatAsState(
        targetValue = if (isActive) 1f else 0f,
        animationSpec = tween(1200, easing = LinearOutSlowInEasing),
        label = "stateProgress"
    )

    // Advances the wave phase every frame, faster while active
    LaunchedEffect(Unit) {
        var lastFrameNanos = -1L
        while (true) {
            withFrameNanos { frameNanos ->
                if (lastFrameNanos >= 0L) {
                    // Nanoseconds are converted to seconds. A 16,666,667 ns frame gives about
                    // 0.0167 s.
                    val deltaSeconds = (frameNanos - lastFrameNanos) / 1_000_000_000f
                    phase.floatValue += deltaSeconds * (0.25f + 0.75f * stateProgress.value)
                }
                lastFrameNanos = frameNanos
            }
        }
    }

    Canvas(modifier = modifier.graphicsLayer { alpha = glowAlpha }) {
        val width = size.width
        val height = size.height
        val intensity = stateProgress.value
        val brush = Brush.verticalGradient(listOf(color.copy(alpha = 0f), color))

        // Sine curve across the width, filled down to the bottom edge
        fun drawWave(phaseOffset: Float, cycles: Float, amplitude: Float, baseline: Float) {
            val path = Path()
            // Peak height is 12% of the canvas at full intensity. When inactive, intensity falls
            // to 0 and the wave flattens onto its baseline.
            val waveHeight = 0.12f * height * amplitude * intensity
            val waveBaseline = height * baseline
            val shift = phase.floatValue * cycles * 2f * PI.toFloat() + phaseOffset
            path.moveTo(0f, height)
            path.lineTo(0f, sin(shift) * waveHeight + waveBaseline)
            // The width is split into 12 segments, so the path draws one full sine period across
            // the width.
            val segmentWidth = width / 12
            for (i in 1..12) {
                val x = i * segmentWidth
                val prevX = (i - 1) * segmentWidth
                val prevY = sin(prevX / width * 2 * PI.toFloat() + shift) * waveHeight + waveBaseline
                val y = sin(x / width * 2 * PI.toFloat() + shift) * waveHeight + waveBaseline
                // Both control points sit at the middle of the segment, at the heights of the two
                // ends. This gives a smooth S between sampled points instead of straight lines.
                val controlX = segmentWidth / 2f + prevX
                path.cubicTo(controlX, prevY, controlX, y, x, y)
            }
            path.lineTo(width, height)
            path.close()
            drawPath(path, brush)
        }

        drawWave(phaseOffset = 0f, cycles = 1f, amplitude = 1f, baseline = 0.5f)
    }
}

fun formatDuration(ms: Long): String {
    // Negative positions are treated as 0. Milliseconds are truncated to whole seconds, so 59999
    // ms shows as 0:59.
    val totalSeconds = ms.coerceAtLeast(0L) / 1000
    val seconds = totalSeconds % 60
    // Minutes wrap at 60 only when an hour field is shown. For example, 3725000 ms gives "1:02:05"
    // and 125000 ms gives "2:05".
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600
    return if (hours > 0) {
        // Locale.US keeps ASCII digits whatever the device locale is.
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}
