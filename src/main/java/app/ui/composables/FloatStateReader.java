/*
 * Acts as a zero-argument function that returns the current float from the held state, boxed as an
 * object; caseIndex 0 and every other index perform the same read.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableFloatState;

import kotlin.jvm.functions.Function0;

public final class FloatStateReader implements Function0 {
   /**
    * Selects the switch branch in invoke; both branches behave identically.
    */
   public final int caseIndex;
   public final MutableFloatState floatState;

   public FloatStateReader(MutableFloatState floatState, int caseIndex) {
      super();
      this.caseIndex = caseIndex;
      this.floatState = floatState;
   }

   @Override
   public final Object invoke() {
      float value;
      switch (caseIndex) {
          default : {
             value = this.floatState.getFloatValue();
             return value;
          }

          case 0 : {
             value = this.floatState.getFloatValue();
             return value;
          }
      }

   }
}
