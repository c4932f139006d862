/*
 * Runs a one-shot coroutine body that sets a shared state to true, made to be started from a
 * coroutine scope. create copies the instance with a new continuation, invoke builds that copy and
 * runs its body at once, and invokeSuspend does the work. All four index branches do the same
 * thing. The body has no suspension point, so it finishes on its first run.
 */
package app.ui.composables;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class BatteryEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState state;
    /**
     * Kept across copies by create: 0, 1 and 2 stay as they are, and any other value becomes 3.
     * That changes nothing, since every branch behaves alike.
     */
    public final int index;

    public BatteryEffect(MutableState state, Continuation continuation, int index) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.index = index;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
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
    public final Object invoke(Object scope, Object completion) {
        switch (this.index) {
            case 0: {
                // Works on a fresh copy so this instance can be started again. A scope argument
                // that is not a CoroutineScope throws ClassCastException here, before any state
                // changes.
                BatteryEffect effect = (BatteryEffect) create((CoroutineScope) scope, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                BatteryEffect effect = (BatteryEffect) create((CoroutineScope) scope, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                BatteryEffect effect = (BatteryEffect) create((CoroutineScope) scope, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
            default: {
                BatteryEffect effect = (BatteryEffect) create((CoroutineScope) scope, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                effect.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.index) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failure, so the state becomes true
                // only on a normal start.
                ResultKt.throwOnFailure(result);
                this.state.setValue(Boolean.TRUE);
                break;
            }
            case 1: {
                ResultKt.throwOnFailure(result);
                this.state.setValue(Boolean.TRUE);
                break;
            }
            case 2: {
                ResultKt.throwOnFailure(result);
                this.state.setValue(Boolean.TRUE);
                break;
            }
            default: {
                ResultKt.throwOnFailure(result);
                this.state.setValue(Boolean.TRUE);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
