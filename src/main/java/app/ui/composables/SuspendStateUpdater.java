/*
 * Single-step coroutine that adjusts idle visibility. invoke clones the lambda through create with
 * the caller's continuation and runs invokeSuspend, which never suspends. With idleMode 1 it first
 * makes the island visible and sets the indicator compact. Then, if the island is idle now or any
 * of the four idle options is on, it clears visible again.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;

public final class SuspendStateUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int idleMode;
    public final boolean isIdleNow;
    public final boolean idleMusicEnabled;
    public final boolean idleCompactEnabled;
    public final boolean idlePinEnabled;
    public final boolean idleHideEnabled;
    public final MutableState visibleState;
    public final MutableState idleIndicatorState;

    public SuspendStateUpdater(int idleMode, boolean isIdleNow, boolean idleMusicEnabled, boolean idleCompactEnabled, boolean idlePinEnabled, boolean idleHideEnabled, MutableState visibleState, MutableState idleIndicatorState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.idleMode = idleMode;
        this.isIdleNow = isIdleNow;
        this.idleMusicEnabled = idleMusicEnabled;
        this.idleCompactEnabled = idleCompactEnabled;
        this.idlePinEnabled = idlePinEnabled;
        this.idleHideEnabled = idleHideEnabled;
        this.visibleState = visibleState;
        this.idleIndicatorState = idleIndicatorState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The copy carries every captured value unchanged; only the continuation differs.
        return new SuspendStateUpdater(this.idleMode, this.isIdleNow, this.idleMusicEnabled, this.idleCompactEnabled, this.idlePinEnabled, this.idleHideEnabled, this.visibleState, this.idleIndicatorState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SuspendStateUpdater suspendStateUpdater = (SuspendStateUpdater) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        suspendStateUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        MutableState visibleState = this.visibleState;
        // Example: idleMode 1 with idlePinEnabled true sets visible to true and then to false, and
        // the indicator stays compact. idleMode 1 with all five flags false leaves visible true.
        if (this.idleMode == 1) {
            IslandComponents.setIdleVisible(visibleState, true);
            IslandComponents.setCompact(this.idleIndicatorState, true);
        }
        // With any idleMode other than 1, this coroutine can only clear visible, never set it.
        if (this.isIdleNow || this.idleMusicEnabled || this.idleCompactEnabled || this.idlePinEnabled || this.idleHideEnabled) {
            IslandComponents.setIdleVisible(visibleState, false);
        }
        return kotlin.Unit.INSTANCE;
    }
}
