/*
 * Coroutine body with two modes, chosen by the constructor. Mode 0 reads a Set of entries from a
 * State and marks complete each one found neither in the navigator's back stack nor in a pending
 * list. Mode 1 receives a CoroutineScope and launches two PulseAnimations, kinds 5 and 6, one per
 * Animatable. In both modes, invoke builds a fresh copy through create and runs it at once without
 * suspending, returning Unit.
 */
package app.flow;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.animation.core.Animatable;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.ui.composables.PulseAnimation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigator;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class TransitionEffectCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the State of entries in transition for mode 0. For mode 1, it holds the scope passed
     * to invoke, which create stores here.
     */
    public Object collectedState;

    /**
     * In mode 0 this holds the DialogNavigator, and secondAnimatable holds the pending
     * SnapshotStateList. In mode 1 both hold Animatables.
     */
    public final Object firstAnimatable;

    public final int mode;
    public final Object secondAnimatable;

    public TransitionEffectCollector(Animatable animatable, Animatable animatable1, Continuation continuation) {
        super(2, continuation);
        mode = 1;
        firstAnimatable = animatable;
        secondAnimatable = animatable1;
    }

    public TransitionEffectCollector(State state, DialogNavigator navigator, SnapshotStateList list, Continuation continuation) {
        super(2, continuation);
        mode = 0;
        collectedState = state;
        firstAnimatable = navigator;
        secondAnimatable = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                // Mode 0 ignores obj; the State, navigator and list are carried over.
                return new TransitionEffectCollector((State) this.collectedState,
                        (DialogNavigator) this.firstAnimatable, (SnapshotStateList) this.secondAnimatable, continuation);
            default:
                TransitionEffectCollector anon = new TransitionEffectCollector((Animatable) this.firstAnimatable,
                        (Animatable) this.secondAnimatable, continuation);
                anon.collectedState = obj;
                return anon;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both modes cast the first argument to CoroutineScope, but only mode 1 keeps it.
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        final Continuation completion = (Continuation) obj2;
        switch (this.mode) {
            case 0:
                TransitionEffectCollector anon0 = (TransitionEffectCollector) create(coroutineScope, completion);
                anon0.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                TransitionEffectCollector anon = (TransitionEffectCollector) create(coroutineScope, completion);
                anon.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (this.mode) {
            case 0:
                ResultKt.throwOnFailure($result);
                Iterable entriesInTransition = (Set) ((State) this.collectedState).getValue();
                Navigator navigator = (DialogNavigator) this.firstAnimatable;
                SnapshotStateList pendingEntries = (SnapshotStateList) this.secondAnimatable;
                Iterator it = entriesInTransition.iterator();
                while (it.hasNext()) {
                    final NavBackStackEntry entry = (NavBackStackEntry) it.next();
                    // Example: transitions {A, B}, back stack [A] and an empty pending list mark
                    // only B. An entry still on the back stack or pending keeps its transition
                    // open.
                    if (!((List) navigator.getState().getBackStack().getValue()).contains(entry)
                            && !pendingEntries.contains(entry)) {
                        navigator.getState().markTransitionComplete(entry);
                    }
                }
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure($result);
                CoroutineScope coroutineScope = (CoroutineScope) this.collectedState;
                // The two pulses run concurrently in the received scope; this body does not wait
                // for them.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PulseAnimation((Animatable) this.firstAnimatable, 5, null));
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PulseAnimation((Animatable) this.secondAnimatable, 6, null));
                return Unit.INSTANCE;
        }
    }
}
