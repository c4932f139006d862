/*
 * Runs as a two-argument suspend lambda that takes a Boolean and drives an alpha value to 1 when
 * it is true or 0 when it is false. create copies the captured effect and float state into a fresh
 * instance and stores the argument in enabled. invoke then runs invokeSuspend directly. That call
 * updates the state and asks the effect to settle only when the target differs from the current
 * value.
 */
package app.ui.composables;

import kotlin.ResultKt;
import androidx.compose.runtime.MutableFloatState;

import app.backdrop.effect.OverscrollEffect;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AlphaUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set by create from the invoke argument; that argument must be a Boolean or the cast in create
    * throws.
    */
   public boolean enabled;
   public final OverscrollEffect onAlphaChanged;
   public final MutableFloatState alphaState;

   public AlphaUpdateCoroutine(OverscrollEffect onAlphaChanged, MutableFloatState alphaState, Continuation completion) {
      super(2, completion);
      this.onAlphaChanged = onAlphaChanged;
      this.alphaState = alphaState;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      AlphaUpdateCoroutine coroutine = new AlphaUpdateCoroutine(this.onAlphaChanged, this.alphaState, completion);
      coroutine.enabled = (Boolean)value;
      return coroutine;
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      ((AlphaUpdateCoroutine)this.create(value, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
       float target;
       ResultKt.throwOnFailure(result);

         if (this.enabled) {
            target = 1.0F;
         } else {
            target = 0.0F;
         }

       MutableFloatState alphaState = this.alphaState;
         // Comparing first means that a repeated value, such as true twice in a row, leaves both
         // the state and the effect untouched.
         if (target != alphaState.getFloatValue()) {
            alphaState.setFloatValue(target);
            this.onAlphaChanged.settleTo(target);
         }

         return Unit.INSTANCE;

    }
}
