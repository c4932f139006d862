package app.ui.composables

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.prefs.AccentCallbacks
import kotlinx.coroutines.CoroutineScope

/**
 * Which activity the island shows first, as a tap on the bubble sets it (ExclusiveGestureStates):
 * automatic (the island's own order), the call, the notification, the recording, the timer, or, with
 * none of these set, the music.
 */
class BubbleChoice {
    val automatic = mutableStateOf(true)
    val call = mutableStateOf(false)
    val notification = mutableStateOf(false)
    val recording = mutableStateOf(false)
    val timer = mutableStateOf(false)

    /** The chosen activity's place in running (call, notification, recording, timer, music) while it runs, else -1. */
    fun chosen(running: List<Boolean>): Int {
        // With automatic on there is no pick, and the island keeps its own order.
        if (automatic.value) return -1
        // The first of call, notification, recording and timer that is set wins, and with none set
        // the pick is music (4). For example, only timer set gives 3.
        val index = listOf(call, notification, recording, timer).indexOfFirst { it.value }.let { if (it < 0) 4 else it }
        // running needs at least five entries in this order. A pick that is not running gives -1,
        // the same as automatic.
        return if (running[index]) index else -1
    }
}

/**
 * The island with its bubble (IslandBubblePill) on the right. While the island shows one of the
 * activities (shownIndex in running) and another runs too, the bubble shows the other's indicator,
 * the motion settings' bubble gap from the island, on their bubble stiffness: EjectAnimationJob pops
 * it out and takes it back, a tap (PillClickAction) runs IslandEjectSequence, which draws it into the
 * island, hands its activity to the island (choice) and throws it out again with the island's
 * former one. The row keeps the island in the middle of its window.
 */
@Composable
fun IslandBubble(
    choice: BubbleChoice, running: List<Boolean>, shownIndex: Int, islandExpanded: Boolean, visible: Boolean, size: Dp,
    islandColor: Int, islandOpacity: Float, borderColor: Color, borderWidth: Float, glassTint: Float, isPlaying: Boolean,
    albumArt: Bitmap?, isLocked: Boolean, anim: AnimPresetValues, island: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // This is the same "settings" file the motion settings are stored in. Only blur_radius is read
    // from it here.
    val prefs = remember { context.getSharedPreferences("settings", Context.MODE_PRIVATE) }
    // The gap and the stiffness are the island's motion settings (custom or the stored preset), read
    // again with them whenever an anim_ setting changes.
    val gap = anim.bubbleGap
    // Keyed on the stiffness alone, so the spring is rebuilt only when it changes. The damping is
    // always 0.75.
    val motion = remember(anim.bubbleStiffness) { spring<Float>(dampingRatio = 0.75f, stiffness = anim.bubbleStiffness) }
    // Keyed on anim, so a change to blur_radius alone is picked up only with the next change of
    // the motion settings.
    val blur = remember(anim) { prefs.getFloat("blur_radius", 10f) }
    val haptics = remember { AccentCallbacks(context) }
    val scope = rememberCoroutineScope()
    // The bubble's size (0 to 1), its slide into the island sideways and upwards (dp), its phase and
    // whether it is drawn at all.
    val scale = remember { Animatable(0f) }
    val slide = remember { Animatable(0f) }
    val lift = remember { Animatable(0f) }
    val phase = remember { mutableStateOf(SectionPhase.IDLE) }
    val drawn = remember { mutableStateOf(false) }
    // Nothing here presses the pill (its click keeps its own interaction source), so its pressed
    // indicator (StateIndicator) stays off.
    val pressed = remember { mutableStateOf(false) }
    // A new holder starts from isPlaying each time isPlaying changes. Whatever the pill writes
    // into it lasts only until then.
    val media = remember(isPlaying) { mutableStateOf(isPlaying) }
    val art = remember { mutableStateOf<ImageBitmap?>(null) }
    // This runs again each time albumArt changes and fills art for the pill's music indicator.
    LaunchedEffect(albumArt, block = BitmapLoadCoroutine(albumArt, art, null, 0) as suspend CoroutineScope.() -> Unit)

    // The island must show something and a second activity must run for the bubble to have one to
    // show. For example, shownIndex 0 with call and music running gives true.
    val wanted = shownIndex >= 0 && running.count { it } >= 2
    // It stays away while the island is open or hidden.
    LaunchedEffect(wanted, islandExpanded, visible) {
        // Each change of the three keys cancels the running job and starts a new one from the
        // current scale, slide and lift.
        EjectAnimationJob(
            wanted, islandExpanded, !visible, false, false, false, false, gap, false, scale, motion, slide, lift, motion,
            pressed, phase, drawn, motion, motion,
        )
    }
    // The bubble's slot is its size plus the gap (36dp + 8 = 44dp), kept while it is drawn or
    // moving. Otherwise the slot is 0.
    val side = if (drawn.value || phase.value != SectionPhase.IDLE) size + gap.dp else 0.dp
    Row {
        // An equal spacer on the left keeps the island centred while the slot on the right is
        // open.
        Spacer(Modifier.width(side))
        island()
        // With no slot, no bubble box is emitted at all.
        if (side > 0.dp) Box(Modifier.width(side).height(size), contentAlignment = Alignment.CenterEnd) {
            // The label is the first running activity other than the one shown, in call-to-music
            // order, or "" when none runs. For example, shownIndex 4 with call and music running
            // gives "Call".
            val label = listOf("Call", "Notification", "Recording", "Timer", "Music")
                .filterIndexed { i, _ -> i != shownIndex && running[i] }.firstOrNull() ?: ""
            // Both offsets are negated, so positive slide and lift move the bubble left and up
            // into the island.
            Box(Modifier.offset { IntOffset(-slide.value.dp.roundToPx(), -lift.value.dp.roundToPx()) }.semantics { contentDescription = label }) {
                // The arguments are positional, so their order must match IslandBubblePill's
                // constructor exactly. The three trailing states are its indicator (off), its art
                // and its crop (on).
                IslandBubblePill(
                    size.value, scale.value, islandExpanded, islandColor, Color(islandColor).alpha * islandOpacity, borderWidth,
                    borderColor, shownIndex == 0, shownIndex == 1, shownIndex == 2, running[1], media, running[0], running[1],
                    running[2], shownIndex == 3, running[3], shownIndex == 4, running[4], haptics, scope, gap, scale, lift, slide,
                    blur, glassTint, glassTint > 0f, drawn, origin(0.5f, 0f), origin(0f, 0.5f), phase, pressed,
                    choice.automatic, choice.call, choice.notification, choice.recording, choice.timer, motion, motion, motion,
                    isLocked, remember { mutableStateOf(false) }, art, remember { mutableStateOf(true) },
                ).Content()
            }
        }
    }
}

/** A TransformOrigin packed as IslandBubblePill keeps it (x in the high bits). */
private fun origin(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

/**
 * The pill's layer: CircleLayerBlock, its scale about the expanded or the collapsed origin (both
 * packed) and its round clip.
 */
fun PillLayerTransform(scale: Float, expanded: Boolean, expandedOrigin: Long, collapsedOrigin: Long): GraphicsLayerScope.() -> Unit {
    // The high 32 bits give x and the low 32 give y, as origin packs them. origin(0.5f, 0f)
    // unpacks to the top centre.
    val unpack = { v: Long -> TransformOrigin(Float.fromBits((v shr 32).toInt()), Float.fromBits(v.toInt())) }
    // The block is built once per call, not on each layer update.
    val block = CircleLayerBlock(scale, expanded, unpack(expandedOrigin), unpack(collapsedOrigin))
    return { block(this) }
}

/** The layer of the pill's content: it scales with the pill. */
class ContentLayerTransform(private val scale: Float) : (GraphicsLayerScope) -> Unit {
    /**
     * The scale is uniform, so the content keeps its aspect while the pill grows.
     */
    override fun invoke(scope: GraphicsLayerScope) {
        scope.scaleX = scale
        scope.scaleY = scale
    }
}

/** The pill's alert: a bell of the given colour. */
@Composable
fun AlertIndicator(color: Color, modifier: Modifier?, size: Dp) {
    // This is a decorative icon with no description, because the bubble's box carries the label.
    Icon(Icons.Filled.Notifications, null, (modifier ?: Modifier).size(size), tint = color)
}

/** The pill's spinner (a running timer): a white ring that turns, on its track, the track gapSize dp off it. */
@Composable
fun LoadingSpinner(modifier: Modifier?, size: Dp, trackColor: Color, gapSize: Float) {
    // The ring is 2dp wide and always white. gapSize is taken in dp.
    CircularProgressIndicator((modifier ?: Modifier).size(size), Color.White, 2.dp, trackColor, gapSize = gapSize.dp)
}

/** The pill's pressed indicator, as IslandBubblePill names its argument. */
@Composable
fun StateIndicator(isActive: Boolean) = StateIndicator(isExpanded = isActive)

/** The pill's tap, in the argument names IslandBubblePill uses (Java takes them in its own order). */
fun PillClickAction(
    showIcon: Boolean, hasAlert: Boolean, hasDot: Boolean, hasNotification: Boolean, mediaState: MutableState<Boolean>,
    showCall: Boolean, showAlert: Boolean, showDot: Boolean, hasSpinner: Boolean, showSpinner: Boolean, hasImage: Boolean,
    showImage: Boolean, islandModel: AccentCallbacks, islandController: CoroutineScope, ejectState: MutableState<AnimationState>,
    pressedState: MutableState<Boolean>, dragState: MutableState<Boolean>, swipeState: MutableState<Boolean>,
    scaleState: MutableState<Boolean>, alphaState: MutableState<Boolean>, offsetState: MutableState<Boolean>, dragOffset: Float,
    pillWidth: Float, widthAnimatable: Animatable<Float, AnimationVector1D>, widthSpring: SpringSpec<Float>,
    heightSpring: SpringSpec<Float>, isExpanded: Boolean, heightAnimatable: Animatable<Float, AnimationVector1D>,
    offsetAnimatable: Animatable<Float, AnimationVector1D>, expandedState: MutableState<Boolean>, offsetSpring: SpringSpec<Float>,
): () -> Unit {
    // The Java overload takes mediaState after pressedState. Every other argument keeps its order,
    // so a swap between same-typed arguments would compile silently.
    val action = PillClickAction(
        showIcon, hasAlert, hasDot, hasNotification, showCall, showAlert, showDot, hasSpinner, showSpinner, hasImage, showImage,
        islandModel, islandController, ejectState, pressedState, mediaState, dragState, swipeState, scaleState, alphaState,
        offsetState, dragOffset, pillWidth, widthAnimatable, widthSpring, heightSpring, isExpanded, heightAnimatable,
        offsetAnimatable, expandedState, offsetSpring,
    )
    // This wraps the action so the caller gets a plain () -> Unit.
    return { action.invoke() }
}
