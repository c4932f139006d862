package app.ui.composables;

import androidx.compose.runtime.MutableState;

import app.coroutines.SuspendLambda2;
import async.CoroutineScope;
import continuation.Continuation;
import functions.ComposeFunction2;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import results.ResultUtils;

/**
 * Coroutine body used as a launched effect: every index sets the captured state to true once and
 * then finishes without suspending.
 */
public final class BatteryEffect extends SuspendLambda2 implements ComposeFunction2 {
    public final MutableState state;
    public final int index;

    public BatteryEffect(MutableState state, Continuation continuation, int index) {
        // Arity 2 matches invoke(scope, continuation).
        super(2, continuation);
        this.index = index;
        this.state = state;
    }

    /**
     * create copies the index, so the fresh coroutine runs the same branch as this instance. An
     * index outside 0 to 2 becomes 3, which behaves the same as the others.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.index) {
            case 0:
                return new BatteryEffect(this.state, continuation, 0);
            case 1:
                return new BatteryEffect(this.state, continuation, 1);
            case 2:
                return new BatteryEffect(this.state, continuation, 2);
            default:
                return new BatteryEffect(this.state, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0: {
                // Each call builds a new instance before running it, so the body executes once per
                // invoke and never on a shared object.
                BatteryEffect effect = (BatteryEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                BatteryEffect effect = (BatteryEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                BatteryEffect effect = (BatteryEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
            default: {
                BatteryEffect effect = (BatteryEffect) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.index) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failed resume result is rethrown here, before the state change, so the flag is
                // never set on a failure.
                ResultUtils.throwOnFailure(obj);
                this.state.setValue(Boolean.TRUE);
                break;
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                this.state.setValue(Boolean.TRUE);
                break;
            }
            case 2: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                this.state.setValue(Boolean.TRUE);
                break;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(obj);
                this.state.setValue(Boolean.TRUE);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
