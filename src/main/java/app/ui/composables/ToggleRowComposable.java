package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.backdrop.BackdropState;
import app.prefs.AccentCallbacks;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for LabeledSwitch.
 */
public final class ToggleRowComposable implements Function2 {
   public final String label;
   public final boolean checked;
   public final Function1 onCheckedChange;
   public final Modifier modifier;
   public final AccentCallbacks config;
   public final BackdropState shape;
   public final int changedBits;
   public final int changedBitsExtra;

   public ToggleRowComposable(String label, boolean checked, Function1 onCheckedChange, Modifier modifier, AccentCallbacks config, BackdropState shape, int changedBits, int changedBitsExtra) {
      this.label = label;
      this.checked = checked;
      this.onCheckedChange = onCheckedChange;
      this.modifier = modifier;
      this.config = config;
      this.shape = shape;
      this.changedBits = changedBits;
      this.changedBitsExtra = changedBitsExtra;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      String label = this.label;
      boolean checked = this.checked;
      Function1 onCheckedChange = this.onCheckedChange;
      Modifier modifier = this.modifier;
      AccentCallbacks config = this.config;
      BackdropState shape = this.shape;
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      // The second bit word carries default-argument flags, so it is passed through as is, without
      // updateChangedFlags.
      int defaults = this.changedBitsExtra;
      // Argument order must match LabeledSwitch, since the changed and default bits are
      // positional.
      SwitchRowKt.LabeledSwitch(label, checked, onCheckedChange, modifier, config, shape, composer, changed, defaults);
      return Unit.INSTANCE;
   }
}
