/*
 * Click handler that starts the island's eject animation. invoke does nothing unless the shared
 * phase state is IDLE. When it is, invoke folds the captured booleans into enable conditions and
 * calls the settle callback. It then launches an IslandEjectSequence coroutine in the given scope
 * with those conditions, the offsets, springs and animatables. The launch returns at once, so
 * invoke never waits for the animation. A later click starts another run only if the phase is IDLE
 * again by then.
 */
package app.ui.composables;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.runtime.MutableState;

import app.prefs.AccentCallbacks;

public final class PillClickAction implements Function0 {
    public final CoroutineScope scope;
    /**
     * skipFirst, lockSecond, lockThird, pinned, dragging and bounded each veto one condition: when
     * one is true, its matching active flag passed to ExclusiveGestureStates is false. lockSecond
     * and lockThird are also passed on unchanged.
     */
    public final boolean skipFirst;
    public final boolean lockSecond;
    public final boolean lockThird;
    public final boolean pinned;
    public final boolean tracked;
    public final boolean focused;
    public final boolean hovered;
    public final boolean dragging;
    public final boolean released;
    public final boolean bounded;
    public final boolean clipped;
    public final AccentCallbacks onSettled;
    public final MutableState visible;
    public final MutableState pendingState;
    /**
     * Read as a SectionPhase on each click, so a value of another type throws ClassCastException
     * there. It is also handed to the sequence.
     */
    public final MutableState animState;
    public final MutableState hoverState;
    public final MutableState focusState;
    public final MutableState dragState;
    public final MutableState dismissState;
    public final MutableState pressState;
    public final float startOffset;
    public final float endOffset;
    public final Animatable offsetAnim;
    public final boolean isLocked;
    public final SpringSpec offsetSpring;
    public final SpringSpec sizeSpring;
    public final Animatable scaleAnim;
    public final Animatable alphaAnim;
    public final MutableState progressState;
    public final SpringSpec progressSpring;

    public PillClickAction(boolean skipFirst, boolean lockSecond, boolean lockThird, boolean pinned, boolean tracked, boolean focused, boolean hovered, boolean dragging, boolean released, boolean bounded, boolean clipped, AccentCallbacks onSettled, CoroutineScope scope, MutableState animState, MutableState visible, MutableState pendingState, MutableState hoverState, MutableState pressState, MutableState dragState, MutableState focusState, MutableState dismissState, float startOffset, float endOffset, Animatable offsetAnim, SpringSpec offsetSpring, SpringSpec sizeSpring, boolean isLocked, Animatable scaleAnim, Animatable alphaAnim, MutableState progressState, SpringSpec progressSpring) {
        this.skipFirst = skipFirst;
        this.lockSecond = lockSecond;
        this.lockThird = lockThird;
        this.pinned = pinned;
        this.tracked = tracked;
        this.focused = focused;
        this.hovered = hovered;
        this.dragging = dragging;
        this.released = released;
        this.bounded = bounded;
        this.clipped = clipped;
        this.onSettled = onSettled;
        this.scope = scope;
        this.animState = animState;
        this.visible = visible;
        this.pendingState = pendingState;
        this.hoverState = hoverState;
        this.pressState = pressState;
        this.dragState = dragState;
        this.focusState = focusState;
        this.dismissState = dismissState;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.offsetAnim = offsetAnim;
        this.offsetSpring = offsetSpring;
        this.sizeSpring = sizeSpring;
        this.isLocked = isLocked;
        this.scaleAnim = scaleAnim;
        this.alphaAnim = alphaAnim;
        this.progressState = progressState;
        this.progressSpring = progressSpring;
    }

    @Override
    public final Object invoke() {
        AccentCallbacks onSettled = this.onSettled;
        MutableState animState = this.animState;
        // Only start the sequence while the island is idle
        if (((SectionPhase) animState.getValue()) == SectionPhase.IDLE) {
            boolean trackActive = false;
            // Needs all three: not pinned, visible holding true, and pendingState not pending. For
            // example, pinned=false, visible=true and not pending give true, while pinned=true
            // gives false whatever visible holds.
            boolean visibleActive = !this.pinned && ((Boolean) this.visible.getValue()).booleanValue() && !IslandComponents.isPending(this.pendingState);
            if (!this.skipFirst && this.tracked) {
                trackActive = true;
            }
            boolean secondLocked = this.lockSecond;
            boolean focusActive = !secondLocked && this.focused;
            boolean thirdLocked = this.lockThird;
            boolean hoverActive = !thirdLocked && this.hovered;
            boolean releaseActive = !this.dragging && this.released;
            boolean clipActive = !this.bounded && this.clipped;
            // Any Throwable from the settle callback is swallowed, so a failing callback does not
            // stop the launch below.
            try {
                onSettled.notifyChanged();
            } catch (Throwable unused) {
            }
            // The flags computed above are fixed at this moment, while the MutableState objects
            // themselves are shared with the launched sequence.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IslandEjectSequence(this.startOffset, this.endOffset, new ExclusiveGestureStates(visibleActive, trackActive, secondLocked, thirdLocked, focusActive, hoverActive, releaseActive, clipActive, this.hoverState, this.pressState, this.dragState, this.focusState, this.dismissState), this.offsetAnim, this.offsetSpring, animState, this.sizeSpring, this.isLocked, this.scaleAnim, this.alphaAnim, this.progressState, this.progressSpring, null));
        }
        return Unit.INSTANCE;
    }
}
