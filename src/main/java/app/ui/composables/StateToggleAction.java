/*
 * Acts as a zero-argument action whose caseIndex fixes one effect on a shared MutableState. Most
 * indices write a constant (true, false or null) and return Unit, while 0 and 3 invert a Boolean.
 * Indices 19 to 24 instead read the state as a Number and return its float value. Any unlisted
 * index writes the string "swipe_left". The state's held type must suit the chosen index, or the
 * cast fails.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateToggleAction implements Function0 {
   /**
    * LabelContent creates this action with indices 3, 11, 12 and 13.
    */
   public final int caseIndex;
   public final MutableState state;

   public StateToggleAction(int caseIndex, MutableState state) {
      this.caseIndex = caseIndex;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      MutableState state = this.state;
      switch (caseIndex) {
          default : {
             // Reached for any index with no case, including negatives and values above 28, so a
             // wrong index stores a string without any error.
             state.setValue("swipe_left");
             return Unit.INSTANCE;
          }

          case 1 : {
             state.setValue(true);
             return Unit.INSTANCE;
          }

          case 2 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 4 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 9 : {
             state.setValue(true);
             return Unit.INSTANCE;
          }

          case 3 : {
             // The cast throws if state holds a non-Boolean, and a null value fails on unboxing.
             state.setValue(!(Boolean)state.getValue());
             return Unit.INSTANCE;
          }

          case 8 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 10 : {
             state.setValue(true);
             return Unit.INSTANCE;
          }

          case 5 : {
             // Writes null, so any reader of this state must allow it to be empty.
             state.setValue(null);
             return Unit.INSTANCE;
          }

          case 6 : {
             state.setValue(null);
             return Unit.INSTANCE;
          }

          case 7 : {
             state.setValue(null);
             return Unit.INSTANCE;
          }

          case 12 : {
             state.setValue(null);
             return Unit.INSTANCE;
          }

          case 0 : {
             state.setValue(!(Boolean)state.getValue());
             return Unit.INSTANCE;
          }

          case 11 : {
             state.setValue(null);
             return Unit.INSTANCE;
          }

          case 13 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 14 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 15 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 16 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 17 : {
             state.setValue(true);
             return Unit.INSTANCE;
          }

          case 18 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 19 : {
             // Returns a boxed float instead of Unit, so this index works as a getter; a state
             // holding 2 gives 2.0f.
             return ((Number)state.getValue()).floatValue();
          }

          case 25 : {
             state.setValue(true);
             return Unit.INSTANCE;
          }

          case 20 : {
             return ((Number)state.getValue()).floatValue();
          }

          case 26 : {
             state.setValue(null);
             return Unit.INSTANCE;
          }

          case 27 : {
             state.setValue(false);
             return Unit.INSTANCE;
          }

          case 21 : {
             return ((Number)state.getValue()).floatValue();
          }

          case 28 : {
             state.setValue(true);
             return Unit.INSTANCE;
          }

          case 22 : {
             return ((Number)state.getValue()).floatValue();
          }

          case 23 : {
             return ((Number)state.getValue()).floatValue();
          }

          case 24 : {
             return ((Number)state.getValue()).floatValue();
          }
      }
   }
}
