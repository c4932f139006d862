/*
 * Draws a music player card in Jetpack Compose in two forms: a class that serves as a
 * BoxWithConstraints content lambda, and a composable function that keeps its own position and
 * drag state. Both read an expand fraction that fades in a seek row, transport controls and an
 * optional animated glow drawn by WaterWaveGlow. In the function, the caller's positionMs is
 * copied into a local scrubbing position, advanced frame by frame while playing, turned into a
 * 0..1 fraction for the scrubber, and turned back into milliseconds for onSeek when a drag is
 * committed. A drag flag, set when a drag starts and cleared by a task posted to the main looper
 * after the commit, stops these copies from overwriting the dragged value. formatDuration produces
 * the time labels, and roundedPolygonPath builds the play/pause glyph that morphs between its two
 * shapes.
 */
package app.ui.composables

import android.app.PendingIntent
import android.content.Context
import android.os.Handler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.rounded.FastForward
import androidx.compose.material.icons.rounded.FastRewind
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.graphics.Bitmap
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.withFrameMillis
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.util.lerp
import java.util.Locale
import kotlin.math.PI
import kotlin.math.sin

/**
 * A card used as the content lambda of a BoxWithConstraints, so invoke gets that scope and reads
 * its max height. Nearly all state comes in through the constructor. The mutable states
 * (sliderProgress, positionMs, isSeeking, bufferedMs, seekPreviewMs, seekActive) are written by
 * the slider callbacks below, so the code that builds this object owns them and sees every change.
 * The class itself only remembers interaction sources and animations.
 */
class MusicPlayer(
    private val colors: List<Color>?,
    private val ambientEnabled: Boolean,
    private val ambientWave: Boolean,
    private val isPlaying: Boolean,
    private val expandProgress: State<Float>,
    private val paddingHorizontal: Dp,
    private val paddingVertical: Dp,
    private val clickable: Boolean,
    private val onClick: () -> Unit,
    private val albumCropped: Boolean,
    private val artSize: Dp,
    private val cornerRadius: Int,
    private val contentIntent: PendingIntent,
    private val context: Context,
    private val onArtClick: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val likeScale: Animatable<Float, AnimationVector1D>,
    private val likeAlpha: Animatable<Float, AnimationVector1D>,
    private val equalizerOffsetX: Dp,
    private val equalizerOffsetY: Dp,
    private val equalizerBarWidth: Dp,
    private val equalizerHeight: Dp,
    private val albumArt: MutableState<ImageBitmap?>,
    private val contentAlpha: State<Float>,
    private val title: String,
    private val artist: String,
    private val fallbackProgress: Float,
    private val sliderProgress: MutableFloatState,
    private val durationMs: Long,
    private val positionMs: MutableLongState,
    private val isSeeking: MutableState<Boolean>,
    private val bufferedMs: MutableLongState,
    private val seekPreviewMs: MutableLongState,
    private val onSeek: (Float) -> Unit,
    private val seekActive: MutableState<Boolean>,
    private val handler: Handler,
    private val onPrevious: () -> Unit,
    private val onPlayPause: () -> Unit,
    private val onNext: () -> Unit
) : @Composable (BoxWithConstraintsScope) -> Unit {

    // Marked composable so that invoke can call remember and animations. The scope's maxHeight
    // decides how much is shown: the seek row needs more than 80 dp and the transport buttons need
    // more than 110 dp.
    @Composable
    override operator fun invoke(scope: BoxWithConstraintsScope) {
        with(scope) {
            // Also used as the glow's height, so the glow covers the whole available height and
            // not just the measured content.
            val totalHeight = maxHeight
            // Only the first palette entry tints the glow. A null or empty list gives Transparent,
            // and the check below then hides the glow.
            val ambientTargetColor = colors?.firstOrNull() ?: Color.Transparent
            // The 800 ms tween fades the glow between palette colors instead of switching at once.
            val animAmbient by androidx.compose.animation.animateColorAsState(
                targetValue = ambientTargetColor,
                animationSpec = androidx.compose.animation.core.tween(800, easing = androidx.compose.animation.core.LinearOutSlowInEasing),
                label = "ambient_color"
            )

            // The glow needs the setting on, more than 5% expansion and a colour that is not fully
            // transparent. Its alpha is expansion times 0.45, so half expansion gives 0.225.
            if (ambientEnabled && expandProgress.value > 0.05f && animAmbient != Color.Transparent) {
                // ambientWave picks the moving WaterWaveGlow. Otherwise a static gradient of the
                // same colour is drawn.
                if (ambientWave) {
                    WaterWaveGlow(
                        color = animAmbient,
                        isActive = isPlaying,
                        glowAlpha = expandProgress.value * 0.45f,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(totalHeight)
                            .align(Alignment.BottomCenter)
                    )
                } else {
                    // The gradient stays clear over the top 30%, reaches half alpha at 60% and
                    // full colour at the bottom edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(totalHeight)
                            .align(Alignment.BottomCenter)
                            .alpha(expandProgress.value * 0.45f)
                            .background(
                                Brush.verticalGradient(
                                    0.0f to Color.Transparent,
                                    0.3f to Color.Transparent,
                                    0.6f to animAmbient.copy(alpha = 0.5f),
                                    1.0f to animAmbient
                                )
                            )
                    )
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                // The whole row becomes clickable, with no ripple, only when clickable is true.
                // Otherwise an empty Modifier is chained so that the padding still applies.
                val mainModifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingHorizontal, vertical = paddingVertical)
                    .then(
                        if (clickable) {
                            val interactionSource = remember { MutableInteractionSource() }
                            Modifier.clickable(
                                indication = null,
                                interactionSource = interactionSource,
                                onClick = onClick
                            )
                        } else Modifier
                    )

                Row(
                    modifier = mainModifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The pressed state of this source drives the art scale. combinedClickable
                    // below reports its presses to the same source.
                    val artInteractionSource = remember { MutableInteractionSource() }
                    val isArtPressed by artInteractionSource.collectIsPressedAsState()

                    // The art shrinks to 90% only while pressed and only when it is cropped.
                    // Fitted art keeps scale 1.
                    val artScale by androidx.compose.animation.core.animateFloatAsState(
                        targetValue = if (isArtPressed && albumCropped) 0.90f else 1.0f,
                        label = "art_scale"
                    )

                    // This is a graphicsLayer block, not a Modifier. Scaling in the layer changes
                    // the drawn size without changing layout, so the neighbouring text does not
                    // move during the press.
                    val albumArtModifier: GraphicsLayerScope.() -> Unit = {
                        scaleX = artScale
                        scaleY = artScale
                    }

                    // Gestures on the art exist only when the card is clickable. Otherwise the art
                    // takes no touches of its own.
                    val artClickModifier = if (clickable) {
                        // A single tap on the art does nothing. This remembered empty lambda fills
                        // combinedClickable's required onClick.
                        val onTap: () -> Unit = remember { {} }
                        // Long press hands over to the player's own screen
                        val onLongPress: () -> Unit = remember(onClick, contentIntent, context) {
                            {
                                // onClick runs before the intent is sent. A cancelled
                                // PendingIntent is caught, so the card's own click still happens.
                                onClick()
                                try {
                                    contentIntent.send(context, 0, null)
                                } catch (e: PendingIntent.CanceledException) {
                                    // The player no longer accepts this intent
                                }
                            }
                        }
                        // Double tap likes the track and pops the heart
                        val onDoubleTap: () -> Unit = remember(onArtClick, coroutineScope, likeScale, likeAlpha) {
                            {
                                // The like callback runs first, then the heart animation is
                                // launched in the caller's scope.
                                onArtClick()
                                // The steps run one after another in one coroutine: reset to scale
                                // 0 and opaque, grow to full size, then fade out. A new double tap
                                // snaps the same Animatables, which cancels the steps still
                                // running from the earlier tap.
                                coroutineScope.launch {
                                    likeScale.snapTo(0f)
                                    likeAlpha.snapTo(1f)
                                    likeScale.animateTo(1f)
                                    likeAlpha.animateTo(0f)
                                }
                            }
                        }

                        // Using artInteractionSource here is what feeds isArtPressed, and so the
                        // press scale. indication null removes the ripple.
                        Modifier.combinedClickable(
                            interactionSource = artInteractionSource,
                            indication = null,
                            onLongClick = onLongPress,
                            onDoubleClick = onDoubleTap,
                            onClick = onTap
                        )
                    } else Modifier

                    // The layer is applied before the clip, so the rounded clip scales together
                    // with the art. The faint background shows around fitted art and behind the
                    // placeholder. cornerRadius is an Int, which RoundedCornerShape reads as a
                    // percentage of the shorter side.
                    Box(
                        modifier = Modifier
                            .size(artSize)
                            .graphicsLayer(albumArtModifier)
                            .clip(RoundedCornerShape(cornerRadius))
                            .background(Color.White.copy(alpha = 0.1f))
                            .then(artClickModifier),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Reading albumArt.value here recomposes the box when a new bitmap is set.
                        val art = albumArt.value
                        if (art != null) {
                            Image(
                                bitmap = art,
                                contentDescription = "Album Art",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = if (albumCropped) ContentScale.Crop else ContentScale.Fit
                            )
                        } else {
                            // With no bitmap, a dim play icon at half the art size marks the empty
                            // slot.
                            Icon(
                                imageVector = Icons.Default.PlayArrow,
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(artSize / 2),
                                tint = Color.White.copy(alpha = 0.3f)
                            )
                        }

                        // The heart is composed only while its alpha is above zero. After the fade
                        // ends at 0 it leaves the tree. Reading alpha here recomposes on each
                        // frame of the fade.
                        val currentLikeAlpha = likeAlpha.value
                        if (currentLikeAlpha > 0f) {
                            Icon(
                                imageVector = Icons.Filled.Favorite,
                                contentDescription = "Like",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(artSize * 0.5f)
                                    .graphicsLayer {
                                        // Scale is read inside the layer block, so the growth
                                        // redraws the layer without recomposing.
                                        scaleX = likeScale.value
                                        scaleY = likeScale.value
                                    },
                                tint = Color.White.copy(alpha = currentLikeAlpha)
                            )
                        }
                    }

                    Spacer(modifier = Modifier.width(16.dp))

                    // weight(1f) gives the text all the width left after the art, the spacers and
                    // the equalizer. contentAlpha fades the text independently of the layout.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 4.dp)
                            .alpha(contentAlpha.value),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top
                        ) {
                            Text(
                                text = title,
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = androidx.compose.ui.text.font.FontWeight.ExtraBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            Text(
                                text = artist,
                                color = Color.White.copy(alpha = 0.6f),
                                fontSize = 14.sp,
                                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                    // Arguments are passed by position: an offset modifier, a fixed colour equal
                    // to IslandPrimary's value, the palette, isPlaying, the bar width, 2.dp and
                    // the equalizer height.
                    LiquidEqualizer(
                        Modifier
                            .align(Alignment.CenterVertically)
                            .offset(equalizerOffsetX, equalizerOffsetY),
                        Color(0xFFFF4B8C),
                        colors,
                        isPlaying,
                        equalizerBarWidth,
                        2.dp,
                        equalizerHeight
                    )
                }

                // The expanded section is composed only past 5% expansion. Its contents also fade
                // with contentAlpha.
                if (expandProgress.value > 0.05f) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .alpha(contentAlpha.value),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The seek row needs more than 80 dp of height. A 100 dp box shows this
                        // row but not the buttons, which need more than 110 dp.
                        if (totalHeight > 80.dp) {
                            Spacer(modifier = Modifier.height(20.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Elapsed time comes from positionMs, which the slider callback
                                // below also rewrites while dragging.
                                Text(
                                    text = formatDuration(positionMs.longValue),
                                    color = Color.White.copy(alpha = 0.6f),
                                    fontSize = 12.sp,
                                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                // While seeking, the slider shows the local sliderProgress.
                                // Otherwise it shows the caller's fallbackProgress, so updates
                                // from the player cannot move the thumb during a drag.
                                IslandSlider(
                                    if (isSeeking.value) sliderProgress.floatValue else fallbackProgress,
                                    { progress ->
                                        sliderProgress.floatValue = progress
                                        // Writing positionMs as well makes both time labels follow
                                        // the finger. For example, progress 0.25 of 200000 ms
                                        // gives 50000 ms, shown as 0:50.
                                        positionMs.longValue = (progress * durationMs).toLong()
                                    },
                                    Modifier.weight(1f),
                                    { isSeeking.value = true },
                                    {},
                                    {
                                        // Commit the dragged position to the player
                                        val targetMs = (sliderProgress.floatValue * durationMs).toLong()
                                        // Position, preview and buffered are all set to the same
                                        // target, so every reader of these states sees the new
                                        // place at once.
                                        positionMs.longValue = targetMs
                                        seekPreviewMs.longValue = targetMs
                                        bufferedMs.longValue = targetMs
                                        // seekActive is set before onSeek receives the fraction,
                                        // and both flags are cleared only in the posted task. That
                                        // task runs on a later pass of the handler's looper, after
                                        // this callback returns.
                                        seekActive.value = true
                                        onSeek(sliderProgress.floatValue)
                                        handler.post {
                                            seekActive.value = false
                                            isSeeking.value = false
                                        }
                                    },
                                    5.dp,
                                    0.dp,
                                    Color.White,
                                    Color.White.copy(alpha = 0.25f)
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                // Remaining time stops at zero when the position passes the
                                // duration. For example, position 185000 with duration 180000
                                // gives 0, shown as -0:00.
                                val remainingMs = if (durationMs > positionMs.longValue) durationMs - positionMs.longValue else 0L
                                Text(
                                    text = "-${formatDuration(remainingMs)}",
                                    color = Color.White.copy(alpha = 0.6f),
                                    fontSize = 12.sp,
                                    fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
                                )
                            }
                        }

                        if (totalHeight > 110.dp) {
                            Spacer(modifier = Modifier.height(18.dp))
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 18.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // All three buttons follow the same pattern: an interaction source
                                // whose pressed state drives spring animations applied in a
                                // graphicsLayer.
                                val prevInteraction = remember { MutableInteractionSource() }
                                val isPrevPressed by prevInteraction.collectIsPressedAsState()
                                // A press shrinks the button to 72% with a bouncy spring.
                                val prevScale by androidx.compose.animation.core.animateFloatAsState(
                                    targetValue = if (isPrevPressed) 0.72f else 1.0f,
                                    animationSpec = androidx.compose.animation.core.spring(
                                        dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy,
                                        stiffness = androidx.compose.animation.core.Spring.StiffnessMedium
                                    ),
                                    label = "prev_scale"
                                )
                                // The lower stiffness makes the 6 dp nudge to the left trail the
                                // scale, so the button seems to lean toward rewinding.
                                val prevXShift by androidx.compose.animation.core.animateFloatAsState(
                                    targetValue = if (isPrevPressed) -6.0f else 0f,
                                    animationSpec = androidx.compose.animation.core.spring(
                                        dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy,
                                        stiffness = androidx.compose.animation.core.Spring.StiffnessLow
                                    ),
                                    label = "prev_nudge"
                                )
                                Box(
                                    modifier = Modifier
                                        .size(52.dp)
                                        .graphicsLayer {
                                            scaleX = prevScale
                                            scaleY = prevScale
                                            // The nudge is given in dp and converted to pixels
                                            // with the layer's density. Being a layer translation,
                                            // it leaves the layout unchanged.
                                            translationX = prevXShift.dp.toPx()
                                        }
                                        .clip(CircleShape)
                                        .clickable(interactionSource = prevInteraction, indication = null, onClick = onPrevious),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = Icons.Rounded.FastRewind,
                                        contentDescription = "Previous",
                                        modifier = Modifier.size(38.dp),
                                        tint = Color.White
                                    )
                                }

                                Spacer(modifier = Modifier.width(32.dp))

                                val playInteraction = remember { MutableInteractionSource() }
                                val isPlayPressed by playInteraction.collectIsPressedAsState()
                                val playScale by androidx.compose.animation.core.animateFloatAsState(
                                    targetValue = if (isPlayPressed) 0.72f else 1.0f,
                                    animationSpec = androidx.compose.animation.core.spring(
                                        dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy,
                                        stiffness = androidx.compose.animation.core.Spring.StiffnessMedium
                                    ),
                                    label = "play_scale"
                                )

                                val playButtonSize = 64.dp
                                val iconSize = 36.dp
                                // Animating the morph over 320 ms draws the in-between shapes
                                // while the play state changes, instead of swapping icons.
                                val morphProgress by androidx.compose.animation.core.animateFloatAsState(
                                    targetValue = if (isPlaying) 0f else 1f,
                                    animationSpec = androidx.compose.animation.core.tween(320, easing = androidx.compose.animation.core.FastOutSlowInEasing),
                                    label = "morph_progress"
                                )

                                Box(
                                    modifier = Modifier
                                        .size(playButtonSize)
                                        .graphicsLayer {
                                            scaleX = playScale
                                            scaleY = playScale
                                        }
                                        .clip(CircleShape)
                                        .clickable(interactionSource = playInteraction, indication = null, onClick = onPlayPause),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // The 36 dp glyph sits centred in the 64 dp circular touch
                                    // target.
                                    Canvas(modifier = Modifier.size(iconSize)) {
                                        val w = size.width
                                        val h = size.height
                                        // morphProgress is 0 when isPlaying is true and 1
                                        // otherwise, so the glyph shows pause bars while playing
                                        // and the play triangle while paused.
                                        val t = morphProgress
                                        // Each half morphs from a pause bar (t = 0) into half of the play triangle (t = 1)
                                        val leftHalf = arrayOf(
                                            floatArrayOf(lerp(0.2f * w, 0.25f * w, t), lerp(0.15f * h, 0.1f * h, t)),
                                            floatArrayOf(lerp(0.4f * w, 0.575f * w, t), lerp(0.15f * h, 0.3f * h, t)),
                                            floatArrayOf(lerp(0.4f * w, 0.575f * w, t), lerp(0.85f * h, 0.7f * h, t)),
                                            floatArrayOf(lerp(0.2f * w, 0.25f * w, t), lerp(0.85f * h, 0.9f * h, t))
                                        )
                                        // At t = 1 the right half's inner edge lies on x = 0.575w,
                                        // which it shares with the left half, and its two outer
                                        // vertices meet at (0.9w, 0.5h). Its slanted edges line up
                                        // with the left half's, so together the halves form one
                                        // triangle with corners (0.25w, 0.1h), (0.9w, 0.5h) and
                                        // (0.25w, 0.9h).
                                        val rightHalf = arrayOf(
                                            floatArrayOf(lerp(0.6f * w, 0.575f * w, t), lerp(0.15f * h, 0.3f * h, t)),
                                            floatArrayOf(lerp(0.8f * w, 0.9f * w, t), lerp(0.15f * h, 0.5f * h, t)),
                                            floatArrayOf(lerp(0.8f * w, 0.9f * w, t), lerp(0.85f * h, 0.5f * h, t)),
                                            floatArrayOf(lerp(0.6f * w, 0.575f * w, t), lerp(0.85f * h, 0.7f * h, t))
                                        )
                                        // Each corner's radius is 8% of the canvas width, so a 108
                                        // px canvas gives 8.64 px. roundedPolygonPath then limits
                                        // it further on short edges. Where the two tip vertices
                                        // coincide, that corner is drawn sharp.
                                        val radii = FloatArray(4) { 0.08f * w }
                                        drawPath(roundedPolygonPath(leftHalf, radii), Color.White)
                                        drawPath(roundedPolygonPath(rightHalf, radii), Color.White)
                                    }
                                }

                                Spacer(modifier = Modifier.width(32.dp))

                                val nextInteraction = remember { MutableInteractionSource() }
                                val isNextPressed by nextInteraction.collectIsPressedAsState()
                                val nextScale by androidx.compose.animation.core.animateFloatAsState(
                                    targetValue = if (isNextPressed) 0.72f else 1.0f,
                                    animationSpec = androidx.compose.animation.core.spring(
                                        dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy,
                                        stiffness = androidx.compose.animation.core.Spring.StiffnessMedium
                                    ),
                                    label = "next_scale"
                                )
                                val nextXShift by androidx.compose.animation.core.animateFloatAsState(
                                    targetValue = if (isNextPressed) 6.0f else 0f,
                                    animationSpec = androidx.compose.animation.core.spring(
                                        dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy,
                                        stiffness = androidx.compose.animation.core.Spring.StiffnessLow
                                    ),
                                    label = "next_nudge"
                                )
                                Box(
                                    modifier = Modifier
                                        .size(52.dp)
                                        .graphicsLayer {
                                            scaleX = nextScale
                                            scaleY = nextScale
                                            translationX = nextXShift.dp.toPx()
                                        }
                                        .clip(CircleShape)
                                        .clickable(interactionSource = nextInteraction, indication = null, onClick = onNext),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = Icons.Rounded.FastForward,
                                        contentDescription = "Next",
                                        modifier = Modifier.size(38.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Linear interpolation with no clamping. Fractions outside 0..1 extrapolate, so lerp(0.2,
         * 0.25, 2) gives 0.3.
         */
        @JvmStatic
        fun lerp(start: Float, stop: Float, fraction: Float): Float {
            return (stop - start) * fraction + start
        }

        /**
         * Walks the vertices in order, treating the list as a closed ring, and replaces each
         * corner with a quadratic curve between two points on its adjacent edges. Each vertex
         * needs at least two floats, x then y, and radii needs at least as many entries as there
         * are vertices. An empty array yields a path holding only close().
         */
        @JvmStatic
        fun roundedPolygonPath(
            vertices: Array<FloatArray>,
            radii: FloatArray
        ): Path = Path().apply {
            val n = vertices.size
            for (i in 0 until n) {
                // Destructuring takes only the first two floats of each vertex.
                val (cx, cy) = vertices[i]
                val r = radii[i]
                // Adding n before the modulo wraps the index, so vertex 0's previous neighbour is
                // the last vertex.
                val (px, py) = vertices[(i - 1 + n) % n]
                val (nx, ny) = vertices[(i + 1) % n]

                // Vectors from the corner to its previous and next neighbours
                val dPrevX = px - cx; val dPrevY = py - cy
                val dNextX = nx - cx; val dNextY = ny - cy
                // The edge lengths both normalise the direction vectors and limit the radius.
                val lenPrev = Math.sqrt((dPrevX * dPrevX + dPrevY * dPrevY).toDouble()).toFloat()
                val lenNext = Math.sqrt((dNextX * dNextX + dNextY * dNextY).toDouble()).toFloat()

                // A radius under 0.1 or an edge shorter than 0.05 gives a sharp corner. This
                // covers duplicate vertices and avoids dividing by a near-zero length below.
                if (r < 0.1f || lenPrev < 0.05f || lenNext < 0.05f) {
                    if (i == 0) moveTo(cx, cy) else lineTo(cx, cy)
                    continue
                }

                // Clamp radius so tangent points don't overlap
                val tanDist = minOf(r, minOf(lenPrev * 0.48f, lenNext * 0.48f))

                // Tangent points: where the arc starts and ends
                val tPrevX = cx + dPrevX / lenPrev * tanDist
                val tPrevY = cy + dPrevY / lenPrev * tanDist
                val tNextX = cx + dNextX / lenNext * tanDist
                val tNextY = cy + dNextY / lenNext * tanDist

                if (i == 0) {
                    moveTo(tPrevX, tPrevY) // anchor start; close-line below joins it to last vertex
                } else {
                    // The lineTo draws the straight middle of the edge, from the previous corner's
                    // curve end to this corner's first tangent point.
                    lineTo(tPrevX, tPrevY)
                }
                // Control point = original sharp corner → natural quadratic Bézier arc
                quadraticTo(cx, cy, tNextX, tNextY)
            }
            // close() draws the last edge, from the final corner's end point back to the first
            // point moved to.
            close()
        }
    }
}

/**
 * A self-contained player row: art, titles with a scrubber, then action tiles and buttons.
 * Position, slider and drag state are remembered per title and artist, so a new track resets them.
 * The caller only supplies the playback position and receives seeks in milliseconds.
 */
@Composable
fun MusicPlayer(
    title: String,
    artist: String,
    artwork: Bitmap?,
    expanded: Boolean,
    isPlaying: Boolean,
    durationMs: Long,
    positionMs: Long,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    onSeek: (Long) -> Unit,
    onArtClick: () -> Unit,
    collapsedHeight: Float,
    currentActions: List<Pair<String, PendingIntent?>>,
    contentIntent: PendingIntent?,
    onLike: () -> Unit,
    isLiked: Boolean,
    showProgressRing: Boolean,
    glowEnabled: Boolean
) {
    // Needed for PendingIntent.send when the text column is tapped.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Keyed on title and artist, so a new track starts from the positionMs passed in at that
    // moment, not from where the last track stopped.
    val scrubbingPositionMs = remember(title, artist) { mutableLongStateOf(positionMs) }
    val playbackStartMs = remember(title, artist) {
        mutableLongStateOf(0L)
    }
    val trackStartMs = remember(title, artist) {
        mutableLongStateOf(-1L)
    }
    // Created once on the main looper. The drag release is posted through it so that the release
    // runs after the commit callback returns.
    val mainHandler = remember { Handler(Looper.getMainLooper()) }
    // Holds the last posted release, so a new commit can remove it before posting its own.
    val pendingSeekRelease = remember(title, artist) { mutableStateOf<Runnable?>(null) }

    // A duration of zero or less gives 0, which avoids dividing by zero. Otherwise the value is
    // clamped: 90000 of 180000 gives 0.5, and 200000 of 180000 gives 1.
    val progress01 = if (durationMs > 0) {
        (scrubbingPositionMs.longValue.toFloat() / durationMs.toFloat()).coerceIn(0f, 1f)
    } else 0f

    // Not keyed on the track, so on a track change the scrubber animates from its old value to the
    // new one.
    val animatedProgress = remember { Animatable(0f) }
    // Snapped to 1 after a seek and animated back to 0. The glow below is moved up by its height
    // times this value, so it slides back into place.
    val waterfallState = remember { Animatable(0f) }
    val sliderProgress = remember(title, artist) { mutableFloatStateOf(0f) }
    val isDragging = remember(title, artist) { mutableStateOf(false) }
    val artBitmapState: MutableState<ImageBitmap?> = remember { mutableStateOf(null) }
    // A damping ratio of 1.0 settles with no overshoot, so the layout sizes never grow past their
    // expanded values.
    val expandProgress by animateFloatAsState(
        targetValue = if (expanded) 1f else 0f,
        animationSpec = spring(dampingRatio = 1.0f, stiffness = 200f),
        label = "expand_progress"
    )
    // The fade runs on its own 300 ms tween, so the text fade and the spring-driven size change
    // can finish at different times.
    val contentAlpha by animateFloatAsState(
        targetValue = if (expanded) 1f else 0f,
        animationSpec = tween(300), label = "expanded_content_alpha"
    )

    // The collapsed size follows collapsedHeight but is kept between 16 and 36 dp. For example,
    // collapsedHeight 40 gives 27.2 dp, and this grows to 52 dp when fully expanded.
    val artworkSize = androidx.compose.ui.unit.lerp(
        (collapsedHeight * 0.68f).dp.coerceIn(16.dp, 36.dp), 52.dp, expandProgress
    )
    // This is a percentage for RoundedCornerShape: 50 makes the collapsed ends fully round, and
    // the value falls to 20 when expanded. Half expansion gives 35.
    val cornerRadius = lerp(50f, 20f, expandProgress).toInt()

    val expandedArtGap = androidx.compose.ui.unit.lerp(10.dp, 16.dp, expandProgress)
    val expandedTextGap = androidx.compose.ui.unit.lerp(6.dp, 12.dp, expandProgress)
    val expandedRightPad = androidx.compose.ui.unit.lerp(16.dp, 18.dp, expandProgress)
    // Both ends are 3 dp, so the spacer stays 3 dp at every expansion.
    val rightButtonsSpacer = androidx.compose.ui.unit.lerp(3.dp, 3.dp, expandProgress)

    // An offset shifts where the icons are drawn without changing layout, so the like and next
    // icons slide left by up to 8 and 10 dp while their neighbours stay put.
    val likeButtonTranslation = androidx.compose.ui.unit.lerp(0.dp, (-8).dp, expandProgress)
    val nextButtonTranslation = androidx.compose.ui.unit.lerp(0.dp, (-10).dp, expandProgress)

    // Restarts on each new position, track or duration. The copy is skipped during a drag, so
    // updates from the player cannot pull the thumb away from the finger.
    LaunchedEffect(positionMs, title, artist, durationMs) {
        if (!isDragging.value) {
            scrubbingPositionMs.longValue = positionMs
        }
        playbackStartMs.longValue = positionMs
        trackStartMs.longValue = if (isPlaying) SystemClock.elapsedRealtime() else -1L
    }

    // Advances the shown position frame by frame while playing
    LaunchedEffect(isPlaying, title, artist, durationMs) {
        // A value of -1 means no frame has been seen yet. The first frame only records its time,
        // so the first step is not measured from zero.
        var lastFrameMs = -1L
        // isPlaying is both the loop condition and a key. When it becomes false, the effect
        // restarts and the loop exits at once.
        while (isPlaying) {
            withFrameMillis { frameMs ->
                if (lastFrameMs >= 0L && !isDragging.value) {
                    // Adds the real time between frames: frames at 1000 and 1016 ms add 16 ms. A
                    // known duration caps the value, while a duration of zero or less lets it
                    // grow. lastFrameMs still advances during a drag, so no backlog is added after
                    // release.
                    val next = scrubbingPositionMs.longValue + (frameMs - lastFrameMs)
                    scrubbingPositionMs.longValue = if (durationMs > 0) next.coerceAtMost(durationMs) else next
                }
                lastFrameMs = frameMs
            }
        }
    }

    // Pushes the computed fraction into the slider unless a drag is in progress. During a drag the
    // scrubber alone sets sliderProgress.
    LaunchedEffect(progress01) {
        if (!isDragging.value) {
            sliderProgress.floatValue = progress01
        }
    }

    // The bitmap is converted only when the artwork object changes. A null artwork clears the
    // state and shows the placeholder icon.
    LaunchedEffect(artwork) {
        artBitmapState.value = artwork?.asImageBitmap()
    }

    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // Each new slider value restarts this effect, which cancels the previous tween and eases
        // to the new value over 100 ms. While dragging it does nothing, because onValueChange
        // snaps the value instead.
        LaunchedEffect(sliderProgress.floatValue) {
            if (!isDragging.value) {
                animatedProgress.animateTo(
                    sliderProgress.floatValue,
                    animationSpec = tween(100, easing = LinearOutSlowInEasing)
                )
            }
        }

        // The clip uses the same percentage radius as above, so the card goes from pill-shaped to
        // 20% rounded as it expands.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(cornerRadius)),
            contentAlignment = if (expanded) Alignment.BottomCenter else Alignment.Center
        ) {
            // The glow appears past 1% expansion, and its alpha grows with expansion up to full at
            // 1.
            if (glowEnabled && expandProgress > 0.01f) {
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
                                // Modifier.blur only takes effect from Android 12 (API S), so
                                // earlier versions skip it and show the highlights unblurred.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) it.blur(10.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded) else it
                            }
                            .alpha(expandProgress * 0.5f)
                    ) {
                        // Two soft white spots, one at 30%/30% of the card and one at 70%/50%,
                        // drawn at half the expansion alpha, give the card a lit surface.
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
                // Tapping anywhere on the art calls onArtClick, including in the collapsed state.
                Box(
                    modifier = Modifier
                        .size(artworkSize)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White.copy(alpha = 0.1f))
                        .clickable { onArtClick() },
                    contentAlignment = Alignment.Center
                ) {
                    // The ring appears only when enabled, nearly collapsed (under 0.1 expansion)
                    // and strictly between start and end, so no ring shows at 0 or at 1.
                    if (showProgressRing && expandProgress < 0.1f) {
                        if (progress01 > 0f && progress01 < 1f) {
                            Canvas(modifier = Modifier.size(artworkSize + 6.dp)) {
                                val strokeWidth = 2.5.dp.toPx()
                                val startAngle = -90f
                                // The arc starts at 12 o'clock, -90 degrees, and sweeps clockwise
                                // in proportion to progress, so 0.25 sweeps 90 degrees to 3
                                // o'clock.
                                val sweepAngle = 360f * progress01

                                drawCircle(
                                    color = Color.White.copy(alpha = 0.1f),
                                    radius = size.minDimension / 2f,
                                    center = Offset(size.width / 2f, size.height / 2f),
                                    style = Stroke(width = strokeWidth)
                                )

                                // The arc is inset by half the stroke width, so the stroke stays
                                // inside the canvas bounds.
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

                    // The overlay fades in with expansion. It is darker while paused, 0.5 against
                    // 0.3, and its icon shows Pause while playing.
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

                // Tapping the text sends contentIntent. A null intent does nothing, and a
                // cancelled one is caught.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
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

                    // The scrubber and times appear past 10% expansion and fade with contentAlpha.
                    if (expandProgress > 0.1f) {
                        Spacer(modifier = Modifier.height(expandedTextGap))

                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(20.dp)
                                .padding(horizontal = 0.dp)
                                .alpha(contentAlpha)
                        ) {
                            // Shows animatedProgress, which tweens toward sliderProgress except
                            // during a drag, when each change is snapped so the thumb stays under
                            // the finger.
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

                        // The time row needs a known duration. It shows elapsed against total,
                        // where the class above shows remaining time.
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
                        // Each label and intent pair becomes a 30 dp tile in list order. A tile
                        // with a null intent is still drawn but its tap does nothing, and a
                        // cancelled intent is caught.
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

                        // Previous is shown only when expanded. Like and next, below, stay visible
                        // at every size.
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

                    // A liked track shows a filled heart in the accent colour. Otherwise the
                    // outline is shown in dim white.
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

/**
 * Draws one filled sine wave whose phase advances every frame. When inactive, the wave flattens
 * and slows rather than stopping at once. The fill fades from transparent at the top of the canvas
 * to the full colour at the bottom, and glowAlpha scales the whole layer.
 */
@Composable
fun WaterWaveGlow(color: Color, isActive: Boolean, glowAlpha: Float, modifier: Modifier) {
    val phase = remember { mutableFloatStateOf(0f) }
    // The 1200 ms tween eases speed and amplitude between the idle and active states.
    val stateProgress = animateFloatAsState(
        targetValue = if (isActive) 1f else 0f,
        animationSpec = tween(1200, easing = LinearOutSlowInEasing),
        label = "stateProgress"
    )

    // Advances the wave phase every frame, faster while active
    LaunchedEffect(Unit) {
        // As in the position loop, the first frame only stores its time.
        var lastFrameNanos = -1L
        // The loop never ends by itself. It stops when the effect is cancelled as the glow leaves
        // composition.
        while (true) {
            withFrameNanos { frameNanos ->
                if (lastFrameNanos >= 0L) {
                    val deltaSeconds = (frameNanos - lastFrameNanos) / 1_000_000_000f
                    // Speed runs from 0.25 cycles per second when idle to 1.0 when active. A 16 ms
                    // frame adds 0.004 or 0.016 cycles.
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
            // The peak is 12% of the canvas height times amplitude and intensity, so a 200 px
            // canvas that is fully active swings 24 px either side of the baseline. When idle the
            // wave is a flat line.
            val waveHeight = 0.12f * height * amplitude * intensity
            val waveBaseline = height * baseline
            // The phase counts cycles, so it is multiplied by 2π. cycles scales how fast the wave
            // moves, and phaseOffset shifts it.
            val shift = phase.floatValue * cycles * 2f * PI.toFloat() + phaseOffset
            // The path starts at the bottom-left corner and rises to the wave's first point, so
            // the area under the curve is filled.
            path.moveTo(0f, height)
            path.lineTo(0f, sin(shift) * waveHeight + waveBaseline)
            // One sine period spans the width and is sampled at 12 points. Each segment is a cubic
            // with both control points at the segment's middle x, one at the previous height and
            // one at the next, which smooths the curve between samples.
            val segmentWidth = width / 12
            for (i in 1..12) {
                val x = i * segmentWidth
                val prevX = (i - 1) * segmentWidth
                val prevY = sin(prevX / width * 2 * PI.toFloat() + shift) * waveHeight + waveBaseline
                val y = sin(x / width * 2 * PI.toFloat() + shift) * waveHeight + waveBaseline
                val controlX = segmentWidth / 2f + prevX
                path.cubicTo(controlX, prevY, controlX, y, x, y)
            }
            // The path drops down the right edge, and closing it runs back along the bottom.
            path.lineTo(width, height)
            path.close()
            drawPath(path, brush)
        }

        drawWave(phaseOffset = 0f, cycles = 1f, amplitude = 1f, baseline = 0.5f)
    }
}

/**
 * Negative input counts as zero, and integer division drops partial seconds. Hours appear only
 * from one hour up: 3725000 ms gives 1:02:05, and 65000 gives 1:05.
 */
fun formatDuration(ms: Long): String {
    val totalSeconds = ms.coerceAtLeast(0L) / 1000
    val seconds = totalSeconds % 60
    // Minutes wrap at 60 because whole hours are shown separately.
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600
    return if (hours > 0) {
        // Locale.US keeps ASCII digits whatever the device locale is.
        String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}

/** The player's accent: its glow, its progress ring and a liked heart (the pink of its equalizer). */
val IslandPrimary = Color(0xFFFF4B8C)

/**
 * The player's seek bar, an IslandSlider: the value follows the finger and is committed where the
 * press or drag ends. The track thickens while dragging.
 */
@Composable
fun EnhancedScrubber(
    value: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeCommitted: (Float) -> Unit,
    onValueChangeStarted: () -> Unit,
    modifier: Modifier,
    trackHeight: Dp,
    isDragging: Boolean,
    progressColor: Color
) {
    // Keeps the last value reported during the drag, so the commit passes that value rather than
    // the animated one coming in through value.
    val dragged = remember { mutableFloatStateOf(value) }
    IslandSlider(
        value,
        { dragged.floatValue = it; onValueChange(it) },
        modifier,
        onValueChangeStarted,
        {},
        { onValueChangeCommitted(dragged.floatValue) },
        if (isDragging) trackHeight * 2 else trackHeight,
        if (isDragging) 10.dp else 6.dp,
        progressColor,
        Color.White.copy(alpha = 0.25f)
    )
}
