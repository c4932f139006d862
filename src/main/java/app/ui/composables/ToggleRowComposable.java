/*
 * Replays a LabeledSwitch call as a restart lambda. A label, checked flag, change callback,
 * modifier, accent callbacks and backdrop are captured, and invoke passes them back with a
 * recomputed changed word and the stored defaults word. The int handed to invoke is read and
 * discarded.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.kyant.backdrop.Backdrop;
import app.prefs.AccentCallbacks;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleRowComposable implements Function2 {
   public final String label;
   public final boolean checked;
   public final Function1 onCheckedChange;
   public final Modifier modifier;
   public final AccentCallbacks accentCallbacks;
   public final Backdrop backdrop;
   public final int changedBits;
   /**
    * Bitmask of the parameters the first caller left at their defaults; it reaches LabeledSwitch
    * unchanged.
    */
   public final int defaults;

   public ToggleRowComposable(String label, boolean checked, Function1 onCheckedChange, Modifier modifier, AccentCallbacks accentCallbacks, Backdrop backdrop, int changedBits, int defaults) {
      this.label = label;
      this.checked = checked;
      this.onCheckedChange = onCheckedChange;
      this.modifier = modifier;
      this.accentCallbacks = accentCallbacks;
      this.backdrop = backdrop;
      this.changedBits = changedBits;
      this.defaults = defaults;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Bit 0 is set on the stored flags before updateChangedFlags normalises them, in the same
      // way as in the other replay classes here.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      // The second bit word carries default-argument flags, so it is passed through as is, without
      // updateChangedFlags.
      // Argument order must match LabeledSwitch, since the changed and default bits are
      // positional.
      SwitchRowKt.LabeledSwitch(this.label, this.checked, this.onCheckedChange, this.modifier, this.accentCallbacks, this.backdrop, composer, changed, this.defaults);
      return Unit.INSTANCE;
   }
}
