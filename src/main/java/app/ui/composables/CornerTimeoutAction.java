/*
 * Acts as a slider callback that truncates the incoming float to an int, puts it in the shared int
 * state and persists it. caseIndex 0 stores the value as the expanded corner radius; any other
 * index stores it as the notification timeout.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableIntState;

import app.island.PrefsStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CornerTimeoutAction implements Function1<Float, Unit> {
   public final int caseIndex;
   public final PrefsStore settings;
   public final MutableIntState intState;

   public CornerTimeoutAction(PrefsStore settings, MutableIntState intState, int caseIndex) {
      this.caseIndex = caseIndex;
      this.settings = settings;
      this.intState = intState;
   }

   @Override
   public final Unit invoke(Float input) {
      float value = input;
      switch (caseIndex) {
          default : {
             // The cast truncates toward zero, so 4.9 becomes 4 in both the state and the stored
             // preference.
             int intValue = (int) value;
             this.intState.setIntValue(intValue);
             PrefsStore settings = this.settings;
             settings.prefs.edit().putInt("notification_timeout", intValue).apply();
             // Writing a timeout also sets the close method to "Timer", in a second, separate
             // edit.
             settings.prefs.edit().putString("notification_close_method", "Timer").apply();
             break;
          }

          case 0 : {
             int intValue = (int) value;
             this.intState.setIntValue(intValue);
             this.settings.prefs.edit().putInt("expanded_corner_radius", intValue).apply();
             break;
          }
      }

      return Unit.INSTANCE;
   }
}
