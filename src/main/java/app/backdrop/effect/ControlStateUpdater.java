/*
 * Ends a drag on an OverscrollEffect by launching follow-up coroutines without suspending itself.
 * invoke builds a fresh copy through create and runs its invokeSuspend at once. That run clears
 * the effect's velocity tracker and then makes up to four launches. A gesture reset and an
 * EffectAnimation go into the effect's own animationScope. A spring and an optional stretch go
 * into the scope passed in.
 */
package app.backdrop.effect;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

/**
 * Runs when a drag ends: clears velocity, starts resets, and springs back to targetValue kept
 * within valueRange.
 */
public final class ControlStateUpdater extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Raw target. It is coerced into state.valueRange only when invokeSuspend runs, so the range
     * in effect at that moment is the one used.
     */
    public final float targetValue;

    public final OverscrollEffect state;

    /**
     * Scope for the spring and stretch launches. The reset and the EffectAnimation go to
     * state.animationScope instead.
     */
    public final CoroutineScope scope;

    public ControlStateUpdater(OverscrollEffect effect, float value, CoroutineScope coroutineScope, Continuation continuation) {
        super(1, continuation);
        state = effect;
        targetValue = value;
        scope = coroutineScope;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Each run gets a new instance with the same effect, target and scope, bound to the given
        // continuation.
        return new ControlStateUpdater(state, targetValue, scope, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is the completion continuation. invokeSuspend never suspends, so its return
        // value is dropped and Unit is returned directly.
        ControlStateUpdater anon = (ControlStateUpdater) create(
                (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        anon.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        state.velocityTracker.resetTracking();
        CoroutineScope animationScope = state.animationScope;
        BuildersKt.launch(animationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GestureResetCoroutine(state, null, 0));
        // targetValue outside valueRange is moved to the nearest bound before animating.
        float target = ((Number) RangesKt.coerceIn(new Float(targetValue), state.valueRange)).floatValue();
        // Example: with valueRange 0..1, a targetValue of 1.3 becomes 1.0 and -0.2 becomes 0.0. A
        // value inside the range passes through unchanged.
        SpringAnimateToCoroutine springAnimation = new SpringAnimateToCoroutine(state, target, null, 0);
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, springAnimation);
        // The stretch coroutine starts only when the stretch value is not exactly 0.0f. Any
        // nonzero value, positive or negative, starts it.
        if (state.getStretchAnim() != 0.0f) {
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StretchCoroutine(state, null, 0));
        }
        BuildersKt.launch(animationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EffectAnimation(state, null, 1));
        return Unit.INSTANCE;
    }
}
