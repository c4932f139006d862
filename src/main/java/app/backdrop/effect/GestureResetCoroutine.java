/*
 * Runs one of three small coroutine bodies, chosen by stateKind. Kind 0 receives a scope and
 * launches three StretchCoroutines on the captured effect. Kind 1 passes a MutableState's current
 * value to a callback. Every other kind acts as a predicate on Interactions and returns a Boolean.
 * create copies the captured target and, except for kind 1, stores the incoming argument in
 * sourceState, which invokeSuspend then reads.
 */
package app.backdrop.effect;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;
import app.ui.composables.IslandComponents;

import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.PressInteraction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class GestureResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Any value other than 0 or 1 takes the Interaction branch.
     */
    public final int stateKind;

    /**
     * Holds the OverscrollEffect for kind 0, the MutableState for kind 1, and the captured
     * Interaction for other kinds.
     */
    public final Object targetState;

    /**
     * Holds the received CoroutineScope for kind 0, the callback for kind 1, and the Interaction
     * under test for other kinds. For kinds other than 1 it stays null until create fills it.
     */
    public Object sourceState;

    public GestureResetCoroutine(MutableState targetState, Function1 sourceState, Continuation continuation) {
        super(2, continuation);
        stateKind = 1;
        this.targetState = targetState;
        this.sourceState = sourceState;
    }

    public GestureResetCoroutine(Object targetState, Continuation continuation, int stateKind) {
        super(2, continuation);
        this.stateKind = stateKind;
        this.targetState = targetState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        switch (stateKind) {
            case 0:
                final GestureResetCoroutine anon = new GestureResetCoroutine(targetState, continuation, 0);
                anon.sourceState = value;
                return anon;
            case 1:
                // Kind 1 ignores value: the copy keeps this instance's state and callback.
                return new GestureResetCoroutine((MutableState) targetState, (Function1) sourceState, continuation);
            default:
                final GestureResetCoroutine anon2 = new GestureResetCoroutine(targetState, continuation, 2);
                anon2.sourceState = value;
                return anon2;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (stateKind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                final Continuation continuation = (Continuation) obj2;
                GestureResetCoroutine anon = (GestureResetCoroutine) create(coroutineScope, continuation);
                anon.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                CoroutineScope coroutineScope2 = (CoroutineScope) obj;
                final Continuation continuation2 = (Continuation) obj2;
                GestureResetCoroutine anon2 = (GestureResetCoroutine) create(coroutineScope2, continuation2);
                anon2.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                Interaction interaction = (Interaction) obj;
                final Continuation continuation3 = (Continuation) obj2;
                GestureResetCoroutine anon3 = (GestureResetCoroutine) create(interaction, continuation3);
                // Only this branch returns invokeSuspend's result, the Boolean from the
                // Interaction test. The other kinds return Unit.
                return anon3.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (stateKind) {
            case 0:
                ResultKt.throwOnFailure($result);
                CoroutineScope coroutineScope = (CoroutineScope) sourceState;
                final OverscrollEffect effect = (OverscrollEffect) targetState;
                // The three stretch coroutines use kinds 1, 2 and 3 and run concurrently in the
                // received scope.
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StretchCoroutine(effect, null, 1));
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StretchCoroutine(effect, null, 2));
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StretchCoroutine(effect, null, 3));
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure($result);
                ((Function1) sourceState).invoke(((MutableState) targetState).getValue());
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure($result);
                final Interaction tested = (Interaction) sourceState;
                final Interaction state = (Interaction) targetState;
                // True only when the incoming Interaction is the very object captured and that
                // captured one is neither a press Cancel nor a Release. Example: captured Press p
                // and incoming p gives true. Any other incoming object, or a captured Release,
                // gives false.
                return state instanceof PressInteraction.Cancel || state instanceof PressInteraction.Release || tested != state ? false : true;
        }
    }
}
