/*
 * Acts as a zero-argument handler that writes the captured ProfileInfo into a state; caseIndex 0,
 * 1 and any other value all perform the same assignment.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;

import app.island.ProfileInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateAssignAction implements Function0 {
   public final int caseIndex;
   public final ProfileInfo value;
   public final MutableState state;

   public StateAssignAction(ProfileInfo value, MutableState state, int caseIndex) {
      this.caseIndex = caseIndex;
      // The same instance is written each time invoke runs, so repeated taps store one unchanged
      // object.
      this.value = value;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      switch (caseIndex) {
          default : {
             this.state.setValue(this.value);
             return Unit.INSTANCE;
          }

          case 1 : {
             this.state.setValue(this.value);
             return Unit.INSTANCE;
          }

          case 0 : {
             this.state.setValue(this.value);
             return Unit.INSTANCE;
          }
      }
   }
}
