package app.ui.composables;

import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import app.prefs.AccentCallbacks;
import i4.VoidAction;
import u4.CoroutineScope;
import z3.CoroutineSingletons;

/**
 * Pointer input handler that hands all its captured state to a PressGestureHandler inside one
 * pointer event scope.
 */
public final class DragGestureHandler implements PointerInputEventHandler {
    public final boolean gestureEnabled;
    public final boolean hasToken;
    public final String tokenText;
    public final VoidAction onTap;
    public final boolean expandable;
    public final boolean dismissible;
    public final boolean sticky;
    public final VoidAction onLongPress;
    public final VoidAction onSwipeUp;
    public final VoidAction onSwipeDown;
    public final VoidAction onDragStart;
    public final MutableLongState startTime;
    public final VoidAction onDragEnd;
    public final boolean clipped;
    public final CoroutineScope interaction;
    public final AccentCallbacks dimens;
    public final boolean pinned;
    public final VoidAction onDrag;
    public final boolean locked;
    public final VoidAction onRelease;
    public final boolean wrapContent;
    public final boolean animating;
    public final boolean visible;
    public final boolean active;
    public final VoidAction onFling;
    public final VoidAction onScroll;
    public final VoidAction onTick;
    public final boolean showingTimer;
    public final boolean paused;
    public final boolean muted;
    public final String label;
    public final boolean flagged;
    public final MutableState hoverState;
    public final VoidAction onReset;
    public final androidx.compose.animation.core.Animatable offsetAnimation;
    public final MutableState pressedState;


    public DragGestureHandler(boolean gestureEnabled, boolean hasToken, String tokenText, VoidAction onTap, boolean expandable, boolean dismissible, boolean sticky, VoidAction onLongPress, VoidAction onSwipeUp, VoidAction onSwipeDown, VoidAction onDragStart, MutableLongState startTime, VoidAction onDragEnd, boolean clipped, CoroutineScope interaction, AccentCallbacks dimens, boolean pinned, VoidAction onDrag, boolean locked, VoidAction onRelease, boolean wrapContent, boolean animating, boolean visible, boolean active, VoidAction onFling, VoidAction onScroll, VoidAction onTick, boolean showingTimer, boolean paused, boolean muted, String label, boolean flagged, MutableState hoverState, VoidAction onReset, Animatable offsetAnimation, MutableState pressedState) {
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
    public final Object invoke(PointerInputScope pointerInputScope, y3.Continuation continuation) {
        // Taps are enabled only when gestures are on and either no token is expected or tokenText
        // is null; with hasToken true and a non-null tokenText, taps are disabled even though
        // gestureEnabled is true.
        boolean tapEnabled = this.gestureEnabled && (!this.hasToken || this.tokenText == null);
        MutableState pressedState = this.pressedState;
        VoidAction onTap = this.onTap;
        boolean expandable = this.expandable;
        boolean dismissible = this.dismissible;
        boolean sticky = this.sticky;
        VoidAction onLongPress = this.onLongPress;
        VoidAction onSwipeUp = this.onSwipeUp;
        VoidAction onSwipeDown = this.onSwipeDown;
        VoidAction onDragStart = this.onDragStart;
        MutableLongState startTime = this.startTime;
        VoidAction onDragEnd = this.onDragEnd;
        boolean clipped = this.clipped;
        CoroutineScope interaction = this.interaction;
        AccentCallbacks dimens = this.dimens;
        boolean pinned = this.pinned;
        VoidAction onDrag = this.onDrag;
        boolean locked = this.locked;
        VoidAction onRelease = this.onRelease;
        boolean wrapContent = this.wrapContent;
        boolean animating = this.animating;
        boolean visible = this.visible;
        boolean active = this.active;
        VoidAction onFling = this.onFling;
        VoidAction onScroll = this.onScroll;
        VoidAction onTick = this.onTick;
        boolean showingTimer = this.showingTimer;
        boolean paused = this.paused;
        boolean muted = this.muted;
        String label = this.label;
        boolean flagged = this.flagged;
        MutableState hoverState = this.hoverState;
        VoidAction onReset = this.onReset;
        Animatable offsetAnimation = this.offsetAnimation;
        // Argument order differs from this constructor: tapEnabled goes seventh, after onSwipeUp,
        // and pressedState moves last before the null continuation. Reordering either list
        // silently swaps same-typed callbacks or flags.
        Object result = pointerInputScope.awaitPointerEventScope(new PressGestureHandler(onTap, expandable, dismissible, sticky, onLongPress, onSwipeUp, tapEnabled, onSwipeDown, onDragStart, startTime, onDragEnd, clipped, interaction, dimens, pinned, onDrag, locked, onRelease, wrapContent, animating, visible, active, onFling, onScroll, onTick, showingTimer, paused, muted, label, flagged, hoverState, onReset, offsetAnimation, pressedState, null), continuation);
        // Passes the suspension marker through so the coroutine machinery can resume this call
        // later; otherwise the handler finished and reports Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : u3.Unit.INSTANCE;
    }
}
