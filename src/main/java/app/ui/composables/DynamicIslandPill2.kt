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

class DynamicIslandPill2(
    val pillWidth: Float,
    val pillScale: Float,
    val isExpanded: Boolean,
    val backgroundColor: Int,
    val backgroundAlpha: Float,
    val borderWidth: Float,
    val borderColor: Color,
    val showIcon: Boolean,
    val hasAlert: Boolean,
    val hasDot: Boolean,
    val hasNotification: Boolean,
    val mediaState: MutableState<Boolean>,
    val showCall: Boolean,
    val showAlert: Boolean,
    val showDot: Boolean,
    val hasSpinner: Boolean,
    val showSpinner: Boolean,
    val hasImage: Boolean,
    val showImage: Boolean,
    val islandModel: AccentCallbacks,
    val islandController: CoroutineScope,
    val dragOffset: Float,
    val widthAnimatable: Animatable<Float, AnimationVector1D>,
    val heightAnimatable: Animatable<Float, AnimationVector1D>,
    val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    val glassBlur: Float,
    val glassTint: Float,
    val glassEnabled: Boolean,
    val expandedState: MutableState<Boolean>,
    val gradientStart: Long,
    val gradientEnd: Long,
    val ejectState: MutableState<AnimationState>,
    val pressedState: MutableState<Boolean>,
    val dragState: MutableState<Boolean>,
    val swipeState: MutableState<Boolean>,
    val scaleState: MutableState<Boolean>,
    val alphaState: MutableState<Boolean>,
    val offsetState: MutableState<Boolean>,
    val widthSpring: SpringSpec<Float>,
    val heightSpring: SpringSpec<Float>,
    val offsetSpring: SpringSpec<Float>,
    val isLocked: Boolean,
    val indicatorState: MutableState<Boolean>,
    val imageState: MutableState<ImageBitmap?>,
    val cropState: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // Nothing is emitted while expandedState is false, so the pill, its click handling and its
        // glass layer all disappear together rather than being hidden.
        if (expandedState.value) {
            Box(
                modifier = Modifier
                    .size(pillWidth.dp)
                    .graphicsLayer(
                        remember(pillScale, isExpanded, gradientStart, gradientEnd) {
                            PillLayerTransform(pillScale, isExpanded, gradientStart, gradientEnd)
                        }
                    )
                    .background(Color(backgroundColor).copy(alpha = backgroundAlpha))
                    .border(borderWidth.dp, borderColor, CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(
                            showIcon, hasAlert, hasDot, hasNotification, mediaState,
                            showCall, showAlert, showDot, hasSpinner, showSpinner,
                            hasImage, showImage, islandModel, islandController,
                            dragOffset, pillWidth, widthAnimatable, isExpanded,
                            heightAnimatable, offsetAnimatable
                        ) {
                            // The click handler is rebuilt only when one of the listed remember
                            // keys changes; the MutableState holders passed here are read through
                            // their value at click time, so their current contents are seen even
                            // though the holders themselves are not keys.
                            PillClickAction(
                                showIcon = showIcon,
                                hasAlert = hasAlert,
                                hasDot = hasDot,
                                hasNotification = hasNotification,
                                mediaState = mediaState,
                                showCall = showCall,
                                showAlert = showAlert,
                                showDot = showDot,
                                hasSpinner = hasSpinner,
                                showSpinner = showSpinner,
                                hasImage = hasImage,
                                showImage = showImage,
                                islandModel = islandModel,
                                islandController = islandController,
                                ejectState = ejectState,
                                pressedState = pressedState,
                                dragState = dragState,
                                swipeState = swipeState,
                                scaleState = scaleState,
                                alphaState = alphaState,
                                offsetState = offsetState,
                                dragOffset = dragOffset,
                                pillWidth = pillWidth,
                                widthAnimatable = widthAnimatable,
                                widthSpring = widthSpring,
                                heightSpring = heightSpring,
                                isExpanded = isExpanded,
                                heightAnimatable = heightAnimatable,
                                offsetAnimatable = offsetAnimatable,
                                expandedState = expandedState,
                                offsetSpring = offsetSpring
                            )
                        }
                    )
                    .zIndex(if (ejectState.value == AnimationState.EJECT) 1f else -1f)
                    .composed {
                        // The glass effect is built inside composed so it is created per call site
                        // during composition, with isPressed fixed to false regardless of
                        // pressedState.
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
                // The inner transform depends on pillScale only, so content scaling follows the
                // pill scale independently of the expanded flag.
                Box(
                    modifier = Modifier.graphicsLayer(remember(pillScale) { ContentLayerTransform(pillScale) }),
                    contentAlignment = Alignment.TopStart
                ) {
                    when {
                        // Branches are tested top to bottom and only the first match is shown, so
                        // the pressed state indicator wins over call, alert, dot, spinner and
                        // image content whenever it applies; reordering these cases changes which
                        // element appears when several flags are set together.
                        !hasNotification && pressedState.value && !isMediaActive(mediaState) && !isLocked ->
                            StateIndicator(isActive = indicatorState.value)

                        // Each indicator branch pairs a has flag with a show flag and appears only
                        // when the has flag is false and the show flag is true.
                        !showIcon && showCall ->
                            Icon(
                                imageVector = Icons.Default.Call,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = Color(0xFF4CAF50)
                            )

                        !hasAlert && showAlert ->
                            AlertIndicator(Color(0xFFFF9F0A), null, 14.dp)

                        !hasDot && showDot -> {
                            // The colour animatable is remembered so it keeps its running value
                            // across recompositions instead of restarting from red each time.
                            val pulseColor = remember { Animatable(Color.Red) }
                            // Keyed on Unit, the pulse starts once when this branch enters
                            // composition and is cancelled when another branch replaces it; it
                            // restarts from scratch if the dot branch is left and re-entered.
                            LaunchedEffect(Unit) { ColorPulseAnimation2(pulseColor) }
                            Box(
                                modifier = Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(pulseColor.value)
                            )
                        }

                        !hasSpinner && showSpinner ->
                            LoadingSpinner(null, 14.dp, Color.Transparent, 0f)

                        // When showImage is requested but no bitmap is loaded yet, a small
                        // outlined circle stands in so the slot is not empty.
                        !hasImage && showImage -> {
                            val img = imageState.value
                            if (img != null) {
                                Image(
                                    bitmap = img,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(21.dp)
                                        .clip(CircleShape),
                                    contentScale = if (cropState.value) ContentScale.Crop else ContentScale.Fit
                                )
                            } else {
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
