/*
 * Runs as a single-step suspend lambda: invoke builds a fresh copy through create with the
 * caller's continuation and runs that copy's invokeSuspend once. No branch suspends, so each
 * launch finishes its work in that one call and returns Unit. Every copy keeps the same receiver
 * reference, so the state or vibrator it touches belongs to the code that launched it.
 */
package app.ui.composables;

import android.os.Build;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import app.prefs.AccentCallbacks;

/**
 * Coroutine body shared by three launch sites, picked by kind: 0 shows the island, 1 plays a
 * haptic tick, any other value stamps the current time. Every branch does nothing when
 * gestureHaptics is false.
 */
public final class GestureFeedbackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean gestureHaptics;
    public final Object receiver;
    public final int kind;

    /**
     * The receiver's type depends on kind and is cast without a check: MutableState for 0,
     * AccentCallbacks for 1, MutableLongState otherwise. A mismatch fails only when the body runs.
     */
    public GestureFeedbackCoroutine(boolean gestureHaptics, Object receiver, kotlin.coroutines.Continuation continuation, int kind) {
        // Arity 2 matches the Function2 interface, which takes the scope and the completion
        // continuation.
        super(2, continuation);
        this.kind = kind;
        this.receiver = receiver;
        this.gestureHaptics = gestureHaptics;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        boolean gestureHaptics = this.gestureHaptics;
        Object receiver = this.receiver;
        // The copy must keep the same kind, or a restarted coroutine would run a different
        // branch on a receiver of the wrong type.
        switch (this.kind) {
            case 0:
                return new GestureFeedbackCoroutine(gestureHaptics, receiver, continuation, 0);
            case 1:
                return new GestureFeedbackCoroutine(gestureHaptics, receiver, continuation, 1);
            default:
                // Any kind other than 0 or 1 is normalized to 2 here. This keeps the same default
                // behavior, so a lambda built with kind 7 turns into one with kind 2.
                return new GestureFeedbackCoroutine(gestureHaptics, receiver, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) completion;
        switch (this.kind) {
            case 0: {
                // The work runs on the new instance from create, not on this one, so this
                // instance's continuation is not reused across launches.
                GestureFeedbackCoroutine gestureFeedbackCoroutine = (GestureFeedbackCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                // invokeSuspend's return value is dropped and Unit is returned directly, which
                // holds only because no branch ever returns a suspension marker.
                gestureFeedbackCoroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                GestureFeedbackCoroutine gestureFeedbackCoroutine = (GestureFeedbackCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                gestureFeedbackCoroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                GestureFeedbackCoroutine gestureFeedbackCoroutine = (GestureFeedbackCoroutine) create(coroutineScope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                gestureFeedbackCoroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        boolean gestureHaptics = this.gestureHaptics;
        Object receiver = this.receiver;
        switch (this.kind) {
            case 0:
                // throwOnFailure rethrows a failed resume result before any state is touched.
                kotlin.ResultKt.throwOnFailure(result);
                if (gestureHaptics) {
                    IslandComponents.setVisible((MutableState) receiver, true);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                kotlin.ResultKt.throwOnFailure(result);
                if (gestureHaptics) {
                    AccentCallbacks accentCallbacks = (AccentCallbacks) receiver;
                    // Vibration needs two switches: gestureHaptics on this lambda and
                    // hapticsEnabled on the callbacks object. If either is false, nothing happens.
                    if (accentCallbacks.hapticsEnabled) {
                        // API 26 and later use a one-shot VibrationEffect of 25 ms at the default
                        // amplitude. Older versions use vibrate(long) with the same 25 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            accentCallbacks.vibrator.vibrate(android.os.VibrationEffect.createOneShot(25L, android.os.VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            accentCallbacks.vibrator.vibrate(25L);
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                kotlin.ResultKt.throwOnFailure(result);
                // Stores wall-clock milliseconds since the epoch, not a monotonic clock, so a
                // change to the system time shifts later comparisons against this stamp.
                if (gestureHaptics) {
                    ((MutableLongState) receiver).setLongValue(System.currentTimeMillis());
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
