/*
 * Pointer-input handler that turns each gesture into press callbacks. Both kinds loop with
 * awaitEachGesture and run detectPressGestures once per gesture. Kind 0 wires the callbacks to an
 * OverscrollEffect and any other kind to a StretchState. handlerState must hold the matching type
 * or the cast fails.
 */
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

public final class PointerEventHandler implements PointerInputEventHandler {

    public final int handlerKind;

    public final Object handlerState;

    public PointerEventHandler(Object state, int kind) {

        handlerKind = kind;
        handlerState = state;
    }

    @Override
    public final Object invoke(PointerInputScope $this$pointerInput, Continuation continuation) {
        switch (handlerKind) {
            case 0:
                OverscrollEffect overscrollEffect = (OverscrollEffect) handlerState;
                // Down and up share one effect and are told apart by DrawBackdropEffect kinds 0
                // and 1.
                DrawBackdropEffect onDown = new DrawBackdropEffect(overscrollEffect, 0);
                DrawBackdropEffect onUp = new DrawBackdropEffect(overscrollEffect, 1);
                // A cancelled gesture runs case 0 of OverscrollDerivedValues: the effect's
                // onDragEnd callback, then an EffectAnimation launch.
                OverscrollDerivedValues onCancel = new OverscrollDerivedValues(overscrollEffect, 0);
                // Moves go through OverscrollDragCallback kind 1, which also receives this
                // pointer-input scope.
                androidx.compose.runtime.OverscrollDragCallback onMove = new androidx.compose.runtime.OverscrollDragCallback(1, overscrollEffect, $this$pointerInput);
                Object result = ForEachGestureKt.awaitEachGesture($this$pointerInput,
                        (scope, cont) -> PressGestureDetectorKt.detectPressGestures((AwaitPointerEventScope) scope, onDown, onMove, onCancel, onUp, (Continuation) cont),
                        continuation);
                // A suspended marker is passed up unchanged; any other result becomes Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result
                        : Unit.INSTANCE;
            default:
                StretchState stretchState = (StretchState) handlerState;
                // Down and up map to OverscrollDrawHandler kinds 1 and 2 on the same StretchState.
                OverscrollDrawHandler onDown2 = new OverscrollDrawHandler(stretchState, 1);
                OverscrollDrawHandler onUp2 = new OverscrollDrawHandler(stretchState, 2);
                // Moves are ignored and a cancel releases as an up, as in StretchState.pointerModifier.
                Function0<Unit> onCancel2 = () -> { onUp2.invoke(null); return Unit.INSTANCE; };
                Function2<PointerInputChange, Offset, Unit> onMove2 = (change, amount) -> Unit.INSTANCE;
                Object result2 = ForEachGestureKt.awaitEachGesture($this$pointerInput,
                        (scope, cont) -> PressGestureDetectorKt.detectPressGestures((AwaitPointerEventScope) scope, onDown2, onMove2, onCancel2, onUp2, (Continuation) cont),
                        continuation);
                return result2 == CoroutineSingletons.COROUTINE_SUSPENDED ? result2
                        : Unit.INSTANCE;
        }
    }
}
