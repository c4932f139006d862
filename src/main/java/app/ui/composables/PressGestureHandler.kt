package app.ui.composables

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import app.prefs.AccentCallbacks

/**
 * Press Gesture Handler - Contains the main gesture detection logic for tap button interactions.
 *
 * Gesture Flow:
 * 1. Wait for finger down
 * 2. Poll pointer events with a 40ms timeout until the finger is lifted
 * 3. Mark a long press once more than 500ms pass without a drag
 * 4. A downward drag over 40f runs onLongPress and ends the gesture; a horizontal drag over 30f counts as a drag
 * 5. On release, determine action based on gesture type and settings
 * 6. Restart waiting for next gesture
 *
 * Tap Action Priority:
 * - Swipe (>60f) > Double tap > Animate on tap > Single tap > Long tap toggle
 *   > Toggle on tap > Multi-action > Screen control > Vertical toggle > Animated toggle > Animation
 * - @param onRelease - Called when a long press is detected
 * - @param animatable - Animation target driven on tap
 * - @param toggleState - Set while the finger is down
 * - @param animatedToggleState - Toggle state flipped by taps
 */
internal class PressGestureHandler(
    private val onLongPress: () -> Unit,
    private val horizontalEnabled: Boolean,
    private val verticalEnabled: Boolean,
    private val vertical: Boolean,
    private val onSwipeRight: () -> Unit,
    private val onSwipeLeft: () -> Unit,
    private val tapEnabled: Boolean,
    private val onTapLeft: () -> Unit,
    private val onTapRight: () -> Unit,
    private val lastTapTime: MutableLongState,
    private val onDoubleTap: () -> Unit,
    private val animateOnTap: Boolean,
    private val animationScope: CoroutineScope,
    private val haptics: AccentCallbacks,
    private val singleTapAction: Boolean,
    private val onSingleTap: () -> Unit,
    private val longTapToggles: Boolean,
    private val onLongTap: () -> Unit,
    private val toggleOnTap: Boolean,
    private val tapToggleFlag: Boolean,
    private val tapToggleAltFlag: Boolean,
    private val tapToggleThirdFlag: Boolean,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    private val onThirdAction: () -> Unit,
    private val screenMode: Boolean,
    private val screenFlag: Boolean,
    private val screenFlagAlt: Boolean,
    private val screenName: String,
    private val animateFlag: Boolean,
    private val toggleState: MutableState<Boolean>,
    private val onRelease: () -> Unit,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val animatedToggleState: MutableState<Boolean>
) {
    suspend operator fun AwaitPointerEventScope.invoke() {
        gesture@ while (true) {
            val down = awaitFirstDown(requireUnconsumed = false)
            toggleState.value = true
            val downX = down.position.x
            val downY = down.position.y
            val downTime = SystemClock.elapsedRealtime()
            var dragDistanceX = 0f
            var longPressTriggered = false
            var hasDragged = false
            while (true) {
                // A 40ms timeout wakes the loop even when no pointer event arrives, so the
                // long-press check runs while the finger is held still.
                val event: PointerEvent? = withTimeoutOrNull(40) { awaitPointerEvent() }
                if (event == null) {
                    // Long press fires once, only after more than 500ms with no drag;
                    // longPressTriggered keeps it from firing again on later timeouts.
                    if (!longPressTriggered && !hasDragged && SystemClock.elapsedRealtime() - downTime > 500) {
                        longPressTriggered = true
                        if (tapEnabled) {
                            onRelease()
                            try { haptics.perform() } catch (e: Exception) {}
                        }
                    }
                }
                val change = event?.changes?.firstOrNull()
                // A timeout leaves change null too, so this path runs on every 40ms poll without
                // an event.
                if (change == null) {
                    // No pointer data: keep polling while still pressed, otherwise start over
                    if (toggleState.value) continue
                    continue@gesture
                }
                if (change.pressed) {
                    dragDistanceX = change.position.x - downX
                    val dragDistanceY = change.position.y - downY
                    // Positive Y is downward on screen, so only a downward drag over 40f counts;
                    // it ends the gesture at once, skipping the release handling, and clears
                    // toggleState.
                    if (dragDistanceY > 40f && !longPressTriggered) {
                        hasDragged = true
                        change.consume()
                        onLongPress()
                        toggleState.value = false
                        continue@gesture
                    } else if (abs(dragDistanceX) > 30f && !longPressTriggered) {
                        hasDragged = true
                        change.consume()
                    }
                } else {
                    break
                }
            }
            toggleState.value = false
            val upTime = SystemClock.elapsedRealtime()
            val isLongPress = longPressTriggered
            // A drag between 30f and 60f is neither a swipe nor a tap, so such a release runs no
            // action.
            val isSwipe = hasDragged && abs(dragDistanceX) > 60f
            if (isSwipe) {
                // Swipe callbacks need all three flags; otherwise the swipe falls back to tap
                // callbacks, with right drag mapped to onTapLeft.
                val swipeEnabled = horizontalEnabled && verticalEnabled && vertical
                if (swipeEnabled) {
                    if (dragDistanceX > 0) onSwipeRight() else onSwipeLeft()
                } else if (tapEnabled) {
                    if (dragDistanceX > 0) onTapLeft() else onTapRight()
                }
            } else if (!isLongPress && !hasDragged) {
                // Two releases under 300ms apart count as a double tap; lastTapTime is updated
                // either way, so a third quick tap is another double tap.
                val isDoubleTap = upTime - lastTapTime.longValue < 300
                lastTapTime.longValue = upTime
                if (isDoubleTap && tapEnabled) {
                    onDoubleTap()
                } else {
                    if (animateOnTap) {
                        // The animation runs in animationScope, so it keeps going after this
                        // handler moves on to the next gesture.
                        animationScope.launch { animatable.animateTo(1f, animationSpec = spring(stiffness = Spring.StiffnessMediumLow)) }
                        try { haptics.perform() } catch (e: Throwable) {}
                    } else {
                        if (singleTapAction) {
                            onSingleTap()
                        } else if (longTapToggles) {
                            onLongTap()
                            try { haptics.perform() } catch (e: Throwable) {}
                        } else {
                            if (toggleOnTap) {
                                animatedToggleState.value = !animatedToggleState.value
                                try { haptics.perform() } catch (e: Throwable) {}
                            } else if (tapToggleFlag || tapToggleAltFlag || tapToggleThirdFlag) {
                                if (tapToggleFlag) onFirstAction()
                                if (tapToggleAltFlag) onSecondAction()
                                if (tapToggleThirdFlag) onThirdAction()
                                try { haptics.perform() } catch (e: Throwable) {}
                            } else {
                                if (screenMode || screenFlag || screenFlagAlt) {
                                    // With screenMode and screenName "SCREEN" only haptics run and
                                    // the toggle is left unchanged.
                                    if (screenMode && screenName == "SCREEN") {
                                        try { haptics.perform() } catch (e: Throwable) {}
                                    } else {
                                        animatedToggleState.value = !animatedToggleState.value
                                        try { haptics.perform() } catch (e: Throwable) {}
                                    }
                                } else {
                                    if (vertical) {
                                        animatedToggleState.value = !animatedToggleState.value
                                        try { haptics.perform() } catch (e: Throwable) {}
                                    } else {
                                        if (animateFlag) {
                                            animationScope.launch {
                                                // Snaps to 0f with a stiff spring, then eases back
                                                // to 1f over 250ms so the tap shows as a pulse.
                                                animatable.animateTo(0f, animationSpec = spring(stiffness = 1200f))
                                                animatable.animateTo(1f, animationSpec = tween(durationMillis = 250))
                                            }
                                            try { haptics.perform() } catch (e: Throwable) {}
                                        } else {
                                            animationScope.launch { animatable.animateTo(1f, animationSpec = spring(stiffness = Spring.StiffnessMediumLow)) }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
