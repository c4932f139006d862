/*
 * Acts as a click handler that sets an offset state to 0 and writes 0 to the matching preference.
 * caseIndex 0 resets island_offset_y; any other index resets island_offset_x.
 */
package app.ui.composables;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import app.island.PrefsStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetOffsetAction implements Function0<Unit> {
   public final int caseIndex;
   public final PrefsStore settings;
   public final MutableState offsetState;

   public ResetOffsetAction(PrefsStore settings, MutableState offsetState, int caseIndex) {
      this.caseIndex = caseIndex;
      this.settings = settings;
      this.offsetState = offsetState;
   }

   @Override
   public final Unit invoke() {
      SharedPreferences prefs;
      String key;
      switch (caseIndex) {
          default : {
             // Boxed as a Float, so a reader casting the state's value to Float receives the type
             // it expects.
             Float zero = 0.0F;
             this.offsetState.setValue(zero);
             prefs = this.settings.prefs;
             key = "island_offset_x";
             break;
          }

          case 0 : {
             Float zero = 0.0F;
             this.offsetState.setValue(zero);
             prefs = this.settings.prefs;
             key = "island_offset_y";
             break;
          }
      }

      // Both branches share this single edit, using the preferences and key chosen above.
      prefs.edit().putFloat(key, 0.0F).apply();
      return Unit.INSTANCE;
   }
}
