/*
 * Supplies the pointer-input block for a gesture-handling element. At construction it captures the
 * element's flags, callbacks and shared Compose state. On each invoke it folds three of those
 * flags into one tap-enable decision and hands everything else to a PressGestureHandler run inside
 * awaitPointerEventScope. The object holds no mutable fields of its own; the MutableState,
 * MutableLongState, Animatable and CoroutineScope it carries are the caller's instances, passed on
 * by reference.
 */
package app.ui.composables;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.prefs.AccentCallbacks;

public final class DragGestureHandler implements PointerInputEventHandler {
    /**
     * Combined with hasToken and tokenText in invoke; none of these three reaches the press
     * handler directly.
     */
    public final boolean gestureEnabled;
    public final boolean hasToken;
    public final String tokenText;
    public final Function0 onTap;
    public final boolean expandable;
    public final boolean dismissible;
    public final boolean sticky;
    public final Function0 onLongPress;
    public final Function0 onSwipeUp;
    public final Function0 onSwipeDown;
    public final Function0 onDragStart;
    /**
     * A state holder rather than a plain long, so the press handler works with the caller's live
     * value.
     */
    public final MutableLongState startTime;
    public final Function0 onDragEnd;
    public final boolean clipped;
    public final CoroutineScope interaction;
    public final AccentCallbacks dimens;
    public final boolean pinned;
    public final Function0 onDrag;
    public final boolean locked;
    public final Function0 onRelease;
    public final boolean wrapContent;
    public final boolean animating;
    public final boolean visible;
    public final boolean active;
    public final Function0 onFling;
    public final Function0 onScroll;
    public final Function0 onTick;
    public final boolean showingTimer;
    public final boolean paused;
    public final boolean muted;
    public final String label;
    public final boolean flagged;
    public final MutableState hoverState;
    public final Function0 onReset;
    public final androidx.compose.animation.core.Animatable offsetAnimation;
    public final MutableState pressedState;


    /**
     * The constructor only stores its arguments and checks none of them, so null callbacks or
     * states reach the press handler unchanged.
     */
    public DragGestureHandler(boolean gestureEnabled, boolean hasToken, String tokenText, Function0 onTap, boolean expandable, boolean dismissible, boolean sticky, Function0 onLongPress, Function0 onSwipeUp, Function0 onSwipeDown, Function0 onDragStart, MutableLongState startTime, Function0 onDragEnd, boolean clipped, CoroutineScope interaction, AccentCallbacks dimens, boolean pinned, Function0 onDrag, boolean locked, Function0 onRelease, boolean wrapContent, boolean animating, boolean visible, boolean active, Function0 onFling, Function0 onScroll, Function0 onTick, boolean showingTimer, boolean paused, boolean muted, String label, boolean flagged, MutableState hoverState, Function0 onReset, Animatable offsetAnimation, MutableState pressedState) {
        this.gestureEnabled = gestureEnabled;
        this.hasToken = hasToken;
        this.tokenText = tokenText;
        this.onTap = onTap;
        this.expandable = expandable;
        this.dismissible = dismissible;
        this.sticky = sticky;
        this.onLongPress = onLongPress;
        this.onSwipeUp = onSwipeUp;
        this.onSwipeDown = onSwipeDown;
        this.onDragStart = onDragStart;
        this.startTime = startTime;
        this.onDragEnd = onDragEnd;
        this.clipped = clipped;
        this.interaction = interaction;
        this.dimens = dimens;
        this.pinned = pinned;
        this.onDrag = onDrag;
        this.locked = locked;
        this.onRelease = onRelease;
        this.wrapContent = wrapContent;
        this.animating = animating;
        this.visible = visible;
        this.active = active;
        this.onFling = onFling;
        this.onScroll = onScroll;
        this.onTick = onTick;
        this.showingTimer = showingTimer;
        this.paused = paused;
        this.muted = muted;
        this.label = label;
        this.flagged = flagged;
        this.hoverState = hoverState;
        this.onReset = onReset;
        this.offsetAnimation = offsetAnimation;
        this.pressedState = pressedState;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerInputScope, kotlin.coroutines.Continuation continuation) {
        // Taps are enabled only when gestures are on and there is no token text. For example,
        // gestureEnabled=true, hasToken=true, tokenText="3" gives false, while hasToken=false
        // gives true whatever tokenText holds.
        boolean tapEnabled = this.gestureEnabled && (!this.hasToken || this.tokenText == null);
        // Fields are copied into locals before the handler is built. The argument order below
        // differs from the field order: tapEnabled sits after onSwipeUp, and pressedState comes
        // just before the trailing null. Keep that order in mind when adding or moving parameters.
        MutableState pressedState = this.pressedState;
        Function0 onTap = this.onTap;
        boolean expandable = this.expandable;
        boolean dismissible = this.dismissible;
        boolean sticky = this.sticky;
        Function0 onLongPress = this.onLongPress;
        Function0 onSwipeUp = this.onSwipeUp;
        Function0 onSwipeDown = this.onSwipeDown;
        Function0 onDragStart = this.onDragStart;
        MutableLongState startTime = this.startTime;
        Function0 onDragEnd = this.onDragEnd;
        boolean clipped = this.clipped;
        CoroutineScope interaction = this.interaction;
        AccentCallbacks dimens = this.dimens;
        boolean pinned = this.pinned;
        Function0 onDrag = this.onDrag;
        boolean locked = this.locked;
        Function0 onRelease = this.onRelease;
        boolean wrapContent = this.wrapContent;
        boolean animating = this.animating;
        boolean visible = this.visible;
        boolean active = this.active;
        Function0 onFling = this.onFling;
        Function0 onScroll = this.onScroll;
        Function0 onTick = this.onTick;
        boolean showingTimer = this.showingTimer;
        boolean paused = this.paused;
        boolean muted = this.muted;
        String label = this.label;
        boolean flagged = this.flagged;
        MutableState hoverState = this.hoverState;
        Function0 onReset = this.onReset;
        Animatable offsetAnimation = this.offsetAnimation;
        // The press handler runs inside awaitPointerEventScope, which gives it the pointer events
        // for the duration of this call.
        Object result = pointerInputScope.awaitPointerEventScope(new PressGestureHandler(onTap, expandable, dismissible, sticky, onLongPress, onSwipeUp, tapEnabled, onSwipeDown, onDragStart, startTime, onDragEnd, clipped, interaction, dimens, pinned, onDrag, locked, onRelease, wrapContent, animating, visible, active, onFling, onScroll, onTick, showingTimer, paused, muted, label, flagged, hoverState, onReset, offsetAnimation, pressedState, null), continuation);
        // Returning the COROUTINE_SUSPENDED marker tells the coroutine machinery to resume this
        // call later through the continuation; any completed result is replaced with Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : kotlin.Unit.INSTANCE;
    }
}
