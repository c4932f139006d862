/*
 * Applies a new time target to shared state only while the user is not interacting, as a coroutine
 * body that completes on its first step without suspending. invoke makes a fresh copy via create
 * and runs invokeSuspend once. That step reads the interaction flags and may write targetValue and
 * reset pendingValue.
 */
package app.ui.composables;

import android.os.SystemClock;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DebouncedTimeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean immediate;
    public final MutableState isInteracting;
    public final MutableLongState lastInteractionTime;
    public final MutableLongState pendingValue;
    public final long target;
    public final MutableLongState targetValue;

    public DebouncedTimeCoroutine(long target, boolean immediate, MutableLongState lastInteractionTime, MutableState isInteracting, MutableLongState targetValue, MutableLongState pendingValue, Continuation continuation) {
        super(2, continuation);
        this.target = target;
        this.immediate = immediate;
        this.lastInteractionTime = lastInteractionTime;
        this.isInteracting = isInteracting;
        this.targetValue = targetValue;
        this.pendingValue = pendingValue;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new DebouncedTimeCoroutine(this.target, this.immediate, this.lastInteractionTime, this.isInteracting, this.targetValue, this.pendingValue, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        DebouncedTimeCoroutine debouncedTimeCoroutine = (DebouncedTimeCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        debouncedTimeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        MutableLongState pendingValue;
        ResultKt.throwOnFailure(result);
        // The 500 is compared against elapsedRealtime milliseconds, so lastInteractionTime must be
        // stamped from that same clock; an interaction less than 500 ms ago blocks the update.
        boolean recentlyInteracted = SystemClock.elapsedRealtime() - this.lastInteractionTime.getLongValue() < 500;
        if (!((Boolean) this.isInteracting.getValue()).booleanValue() && !recentlyInteracted) {
            MutableLongState targetValue = this.targetValue;
            // When immediate is false the target is always written; when true it is written only
            // if it moves by more than 300, so a current value of 10000 with target 10200 stays
            // unchanged while target 10400 updates it.
            if (Math.abs(targetValue.getLongValue() - this.target) > 300 || !this.immediate) {
                targetValue.setLongValue(this.target);
                pendingValue = this.pendingValue;
                // pendingValue is reset to -1 only together with a write of targetValue.
                pendingValue.setLongValue(-1L);
            }
        }
        return Unit.INSTANCE;
    }
}
