/*
 * Coroutine body with two kinds. Kind 0, built from an OverscrollEffect, receives a CoroutineScope
 * when invoked and launches a kind-2 SpringAnimateToCoroutine toward targetValue in it. Kind 1
 * writes targetValue into a MutableFloatState unless a Boolean MutableState currently reads true.
 * In both kinds, invoke makes a fresh copy through create and runs it at once without suspending,
 * returning Unit.
 */
package app.backdrop.effect;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProgressFloatEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float targetValue;

    public final int animationKind;

    /**
     * For kind 1, the Boolean state that gates the write. For kind 0, the scope that create stores
     * from invoke's first argument; it is null until then.
     */
    public Object visibleState;

    /**
     * The OverscrollEffect to animate for kind 0, or the float state written to for kind 1.
     */
    public final Object collectedState;

    public ProgressFloatEffect(float f, MutableState state, MutableFloatState floatState, Continuation continuation) {
        super(2, continuation);
        animationKind = 1;
        targetValue = f;
        visibleState = state;
        collectedState = floatState;
    }

    public ProgressFloatEffect(OverscrollEffect overscrollEffect, float f, Continuation continuation) {
        super(2, continuation);
        animationKind = 0;
        collectedState = overscrollEffect;
        targetValue = f;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (animationKind) {
            case 0:
                ProgressFloatEffect anon = new ProgressFloatEffect((OverscrollEffect) collectedState, targetValue, continuation);
                anon.visibleState = value;
                return anon;
            default:
                // Kind 1 discards value; the copy reuses both captured states.
                return new ProgressFloatEffect(targetValue, (MutableState) visibleState, (MutableFloatState) collectedState, continuation);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (animationKind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                final Continuation continuation = (Continuation) obj2;
                ProgressFloatEffect anon = (ProgressFloatEffect) create(coroutineScope, continuation);
                anon.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                CoroutineScope coroutineScope2 = (CoroutineScope) obj;
                final Continuation continuation2 = (Continuation) obj2;
                ProgressFloatEffect anon2 = (ProgressFloatEffect) create(coroutineScope2, continuation2);
                anon2.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (animationKind) {
            case 0:
                ResultKt.throwOnFailure($result);
                // The launch is fire-and-forget; this body does not wait for the spring.
                BuildersKt.launch((CoroutineScope) visibleState, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new SpringAnimateToCoroutine((OverscrollEffect) collectedState, targetValue, null, 2));
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure($result);
                // The cast unboxes the state's value, so it must hold a non-null Boolean. Example:
                // targetValue 0.6 with the state false sets the float to 0.6. With the state true,
                // the float keeps its old value.
                if (!(Boolean) ((MutableState) visibleState).getValue()) {
                    ((MutableFloatState) collectedState).setFloatValue(targetValue);
                }
                return Unit.INSTANCE;
        }
    }
}
