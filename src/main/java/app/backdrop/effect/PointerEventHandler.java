package app.backdrop.effect;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Installs a press-gesture loop for either an OverscrollEffect (kind 0) or a StretchState (any
 * other kind).
 */
public final class PointerEventHandler implements PointerInputEventHandler {

    public final int handlerKind;

    public final Object handlerState;

    /**
     * state must match kind, since each branch casts it without a check.
     */
    public PointerEventHandler(Object state, int kind) {

        handlerKind = kind;
        handlerState = state;
    }

    @Override
    public final Object invoke(PointerInputScope $this$pointerInput, Continuation continuation) {
        switch (handlerKind) {
            case 0:
                OverscrollEffect overscrollEffect = (OverscrollEffect) handlerState;
                DrawBackdropEffect onFirst = new DrawBackdropEffect(overscrollEffect, 0);
                DrawBackdropEffect onLast = new DrawBackdropEffect(overscrollEffect, 1);
                OverscrollDerivedValues onRelease = new OverscrollDerivedValues(overscrollEffect, 0);
                androidx.compose.runtime.OverscrollDragCallback onDrag = new androidx.compose.runtime.OverscrollDragCallback(1, overscrollEffect, $this$pointerInput);
                // awaitEachGesture restarts the detector for every new gesture until the
                // pointer-input scope is cancelled.
                Object originalCause = ForEachGestureKt.awaitEachGesture($this$pointerInput,
                        (scope, cont) -> PressGestureDetectorKt.detectPressGestures((AwaitPointerEventScope) scope, onFirst, onDrag, (Function0) onRelease, onLast, (Continuation) cont),
                        continuation);
                // The suspended marker must pass through unchanged so the caller suspends; any
                // other result becomes Unit.
                return originalCause == CoroutineSingletons.COROUTINE_SUSPENDED ? originalCause
                        : Unit.INSTANCE;
            default:
                StretchState stretchState = (StretchState) handlerState;
                // Callbacks are built per invocation, so each pointer-input restart gets new
                // instances.
                OverscrollDrawHandler onFirst2 = new OverscrollDrawHandler(stretchState, 1);
                OverscrollDrawHandler onLast2 = new OverscrollDrawHandler(stretchState, 2);
                // Moves are ignored and a cancel releases as an up, as in StretchState.pointerModifier.
                Function0<Unit> onRelease2 = () -> { onLast2.invoke(null); return Unit.INSTANCE; };
                Function2<PointerInputChange, Offset, Unit> onDrag2 = (change, amount) -> Unit.INSTANCE;
                Object originalCause2 = ForEachGestureKt.awaitEachGesture($this$pointerInput,
                        (scope, cont) -> PressGestureDetectorKt.detectPressGestures((AwaitPointerEventScope) scope, onFirst2, onDrag2, onRelease2, onLast2, (Continuation) cont),
                        continuation);
                return originalCause2 == CoroutineSingletons.COROUTINE_SUSPENDED ? originalCause2
                        : Unit.INSTANCE;
        }
    }
}
