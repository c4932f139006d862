/*
 * Draws a circular, optionally glass-backed pill that shows at most one small activity indicator
 * and hands taps to PillClickAction. IslandBubblePill takes plain values describing what the
 * island shows and what is running. It also takes shared MutableState holders, Animatables and
 * springs, which it passes to the click action and does not own. Content emits anything only while
 * drawnState is true. Its outer Box applies the transform, colours, border, click handling,
 * z-order and glass effect, and an inner Box picks one indicator by fixed priority. Writes to the
 * state holders read during composition trigger recomposition.
 */
package app.ui.composables

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.composed
import app.prefs.AccentCallbacks
import app.island.GlassBlur
import app.liquidglass.LiquidGlassModifier
import kotlinx.coroutines.CoroutineScope

/**
 * Plain Boolean, Float and Int fields are fixed for an instance, so changing them takes a new
 * instance. The MutableState fields are the parts that can change between recompositions and are
 * shared with PillClickAction.
 */
class IslandBubblePill(
    val pillWidth: Float,
    val pillScale: Float,
    val isExpanded: Boolean,
    val backgroundColor: Int,
    val backgroundAlpha: Float,
    val borderWidth: Float,
    val borderColor: Color,
    val islandShowsCall: Boolean,
    val islandShowsNotification: Boolean,
    val islandShowsRecording: Boolean,
    val hasNotification: Boolean,
    val playingState: MutableState<Boolean>,
    val callRunning: Boolean,
    val notificationRunning: Boolean,
    val recordingRunning: Boolean,
    val islandShowsTimer: Boolean,
    val timerRunning: Boolean,
    val islandShowsMusic: Boolean,
    val musicRunning: Boolean,
    val haptics: AccentCallbacks,
    val scope: CoroutineScope,
    val gap: Float,
    val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    val liftAnimatable: Animatable<Float, AnimationVector1D>,
    val slideAnimatable: Animatable<Float, AnimationVector1D>,
    val glassBlur: Float,
    val glassTint: Float,
    val glassEnabled: Boolean,
    val drawnState: MutableState<Boolean>,
    val expandedOrigin: Long,
    val collapsedOrigin: Long,
    val ejectState: MutableState<AnimationState>,
    val pressedState: MutableState<Boolean>,
    val automaticChoice: MutableState<Boolean>,
    val callChosen: MutableState<Boolean>,
    val notificationChosen: MutableState<Boolean>,
    val recordingChosen: MutableState<Boolean>,
    val timerChosen: MutableState<Boolean>,
    val widthSpring: SpringSpec<Float>,
    val heightSpring: SpringSpec<Float>,
    val offsetSpring: SpringSpec<Float>,
    val isLocked: Boolean,
    val indicatorState: MutableState<Boolean>,
    val imageState: MutableState<ImageBitmap?>,
    val cropState: MutableState<Boolean>
) {
    // Reading drawnState, pressedState, ejectState, indicatorState, imageState and cropState here
    // subscribes this composable, so a write to any of them recomposes the pill.
    @Composable
    fun Content() {
        // Nothing is emitted while drawnState is false, so the pill, its click handling and its
        // glass layer all disappear together rather than being hidden.
        if (drawnState.value) {
            // Modifier order matters here. The graphicsLayer comes first, so the background,
            // border, click area and glass effect are all scaled and positioned by the same layer
            // transform. size uses pillWidth for both axes, so the pill is square before the
            // circular border is drawn.
            Box(
                modifier = Modifier
                    .size(pillWidth.dp)
                    .graphicsLayer(
                        remember(pillScale, isExpanded, expandedOrigin, collapsedOrigin) {
                            PillLayerTransform(pillScale, isExpanded, expandedOrigin, collapsedOrigin)
                        }
                    )
                    .background(Color(backgroundColor).copy(alpha = backgroundAlpha))
                    .border(borderWidth.dp, borderColor, CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(
                            islandShowsCall, islandShowsNotification, islandShowsRecording, hasNotification, playingState,
                            callRunning, notificationRunning, recordingRunning, islandShowsTimer, timerRunning,
                            islandShowsMusic, musicRunning, haptics, scope,
                            gap, pillWidth, scaleAnimatable, isExpanded,
                            liftAnimatable, slideAnimatable
                        ) {
                            // Arguments go under PillClickAction's own parameter names, which do
                            // not match the fields here. For example, islandShowsCall becomes
                            // showIcon, callChosen becomes swipeState and scaleAnimatable becomes
                            // widthAnimatable, so check the pairing by name when editing either
                            // side. The lambda is rebuilt only when one of the listed remember
                            // keys changes.
                            PillClickAction(
                                showIcon = islandShowsCall,
                                hasAlert = islandShowsNotification,
                                hasDot = islandShowsRecording,
                                hasNotification = hasNotification,
                                mediaState = playingState,
                                showCall = callRunning,
                                showAlert = notificationRunning,
                                showDot = recordingRunning,
                                hasSpinner = islandShowsTimer,
                                showSpinner = timerRunning,
                                hasImage = islandShowsMusic,
                                showImage = musicRunning,
                                islandModel = haptics,
                                islandController = scope,
                                ejectState = ejectState,
                                pressedState = pressedState,
                                dragState = automaticChoice,
                                swipeState = callChosen,
                                scaleState = notificationChosen,
                                alphaState = recordingChosen,
                                offsetState = timerChosen,
                                dragOffset = gap,
                                pillWidth = pillWidth,
                                widthAnimatable = scaleAnimatable,
                                widthSpring = widthSpring,
                                heightSpring = heightSpring,
                                isExpanded = isExpanded,
                                heightAnimatable = liftAnimatable,
                                offsetAnimatable = slideAnimatable,
                                expandedState = drawnState,
                                offsetSpring = offsetSpring
                            )
                        }
                    )
                    .zIndex(if (ejectState.value == AnimationState.EJECT) 1f else -1f)
                    .composed {
                        // composed builds the glass modifier per call site inside composition. A
                        // 100 dp corner radius keeps the shape fully round for any pill up to 200
                        // dp wide. isPressed is passed as false regardless of pressedState.
                        LiquidGlassModifier(
                            cornerRadiusDp = 100.dp,
                            backdropBlur = GlassBlur(
                                blurRadiusDp = glassBlur.dp,
                                lightness = glassTint
                            ),
                            isPressed = false,
                            isEnabled = glassEnabled
                        )
                    },
                contentAlignment = Alignment.Center
            ) {
                // The inner content gets its own layer that depends only on pillScale, so
                // expansion and origin changes leave the indicators' transform untouched.
                Box(
                    modifier = Modifier.graphicsLayer(remember(pillScale) { ContentLayerTransform(pillScale) }),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Only the first true branch is drawn, and if none matches the inner Box stays
                    // empty. For example, with islandShowsCall and islandShowsNotification both
                    // false and callRunning and notificationRunning both true, only the green call
                    // icon appears.
                    when {
                        // This branch is checked first, so it overrides every activity indicator.
                        // It needs no notification, a true pressedState, media not active
                        // according to isMediaActive, and an unlocked island.
                        !hasNotification && pressedState.value && !isMediaActive(playingState) && !isLocked ->
                            StateIndicator(isActive = indicatorState.value)

                        // Each indicator branch pairs an islandShows flag with a running flag and
                        // appears only when the island does not show that activity and it runs.
                        !islandShowsCall && callRunning ->
                            Icon(
                                imageVector = Icons.Default.Call,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color(0xFF4CAF50)
                            )

                        // An orange alert indicator of the same 14 dp size as the call icon, with
                        // null passed for its second argument.
                        !islandShowsNotification && notificationRunning ->
                            AlertIndicator(Color(0xFFFF9F0A), null, 14.dp)

                        // The pulse colour and its loop live only while this branch is in
                        // composition. Leaving the branch cancels the LaunchedEffect and drops the
                        // Animatable, so re-entry starts again from pure red.
                        !islandShowsRecording && recordingRunning -> {
                            val pulseColor = remember { Animatable(Color.Red) }
                            // Keyed on Unit, the loop starts once per entry into this branch and
                            // is not restarted by recomposition.
                            LaunchedEffect(Unit) { redPulseLoop(pulseColor) }
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(pulseColor.value)
                            )
                        }

                        // The spinner is given a transparent colour and 0f for its last argument
                        // alongside the 14 dp size.
                        !islandShowsTimer && timerRunning ->
                            LoadingSpinner(null, 14.dp, Color.Transparent, 0f)

                        // When music runs but no bitmap is loaded yet, a small
                        // outlined circle stands in so the slot is not empty.
                        !islandShowsMusic && musicRunning -> {
                            // Reading imageState here means a bitmap arriving later recomposes
                            // this slot from the placeholder to the image.
                            val img = imageState.value
                            if (img != null) {
                                // The image is clipped to a 21 dp circle. cropState chooses
                                // between filling the circle with Crop and showing the whole
                                // bitmap inside it with Fit.
                                Image(
                                    bitmap = img,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(21.dp)
                                        .clip(CircleShape),
                                    contentScale = if (cropState.value) ContentScale.Crop else ContentScale.Fit
                                )
                            } else {
                                // The placeholder is 12 dp, smaller than the 21 dp artwork, and
                                // carries only a 1.5 dp white ring with no fill.
                                Box(
                                    modifier = Modifier
                                        .size(12.dp)
                                        .border(1.5.dp, Color.White, CircleShape)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
