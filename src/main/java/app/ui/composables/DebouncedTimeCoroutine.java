package app.ui.composables;

import android.os.SystemClock;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Applies a new target time unless the user is interacting, debouncing stale updates.
 */
public final class DebouncedTimeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $immediate;
    public final MutableState $isInteracting$delegate;
    public final MutableLongState $lastInteractionTime$delegate;
    public final MutableLongState $pendingValue$delegate;
    public final long $target;
    public final MutableLongState $targetValue$delegate;

    public DebouncedTimeCoroutine(long j, boolean z, MutableLongState mutableLongState, MutableState mutableState, MutableLongState mutableLongState2, MutableLongState mutableLongState3, Continuation continuation) {
        super(2, continuation);
        this.$target = j;
        this.$immediate = z;
        this.$lastInteractionTime$delegate = mutableLongState;
        this.$isInteracting$delegate = mutableState;
        this.$targetValue$delegate = mutableLongState2;
        this.$pendingValue$delegate = mutableLongState3;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new DebouncedTimeCoroutine(this.$target, this.$immediate, this.$lastInteractionTime$delegate, this.$isInteracting$delegate, this.$targetValue$delegate, this.$pendingValue$delegate, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        DebouncedTimeCoroutine debouncedTimeCoroutine = (DebouncedTimeCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        debouncedTimeCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        MutableLongState mutableLongState;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Interaction within the last 500 ms counts as recent; elapsedRealtime is monotonic, so
        // clock changes cannot break this window.
        boolean z = SystemClock.elapsedRealtime() - this.$lastInteractionTime$delegate.getLongValue() < 500;
        // Nothing changes while interacting or just after, so the user's drag is not overwritten.
        if (!((Boolean) this.$isInteracting$delegate.getValue()).booleanValue() && !z) {
            MutableLongState mutableLongState2 = this.$targetValue$delegate;
            // In immediate mode the target is taken only if it differs by more than 300; for
            // example 1000 to 1200 is ignored, 1000 to 1400 applied. Otherwise it is always taken.
            if (Math.abs(mutableLongState2.getLongValue() - this.$target) > 300 || !this.$immediate) {
                mutableLongState2.setLongValue(this.$target);
                mutableLongState = this.$pendingValue$delegate;
                // -1 clears any pending value once the target is applied.
                mutableLongState.setLongValue(-1L);
            }
        }
        return Unit.INSTANCE;
    }
}
