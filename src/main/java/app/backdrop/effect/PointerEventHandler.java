package app.backdrop.effect;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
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
                androidx.compose.runtime.e_2 onDrag = new androidx.compose.runtime.e_2(1, overscrollEffect, $this$pointerInput);
                // awaitEachGesture restarts the detector for every new gesture until the
                // pointer-input scope is cancelled.
                Object originalCause = ForEachGestureKt.awaitEachGesture($this$pointerInput,
                        new PressGestureDetector(onFirst, onDrag, onRelease, onLast, null),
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
                androidx.compose.runtime.snapshots.g onRelease2 = new androidx.compose.runtime.snapshots.g(stretchState, 2);
                androidx.compose.runtime.snapshots.h_2 onDrag2 = new androidx.compose.runtime.snapshots.h_2(stretchState, 2);
                Object originalCause2 = ForEachGestureKt.awaitEachGesture($this$pointerInput,
                        new PressGestureDetector(onFirst2, onDrag2, onRelease2, onLast2, null),
                        continuation);
                return originalCause2 == CoroutineSingletons.COROUTINE_SUSPENDED ? originalCause2
                        : Unit.INSTANCE;
        }
    }
}
