package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for liquidEqualizer: it keeps the call's arguments so Compose can invoke it again
 * when this scope recomposes.
 */
public final class ModifiedListContent implements Function2 {
   public final Modifier modifier;
   public final long color;
   public final List items;
   public final boolean enabled;
   public final float width;
   public final float height;
   public final float radius;
   public final int changedBits;

   public ModifiedListContent(Modifier modifier, long color, List items, boolean enabled, float width, float height, float radius, int changedBits) {
      this.modifier = modifier;
      this.color = color;
      this.items = items;
      this.enabled = enabled;
      this.width = width;
      this.height = height;
      this.radius = radius;
      this.changedBits = changedBits;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      Modifier modifier = this.modifier;
      long color = this.color;
      List items = this.items;
      // Bit 0 is forced on so the restarted call counts as forced, and updateChangedFlags adjusts
      // the saved bits before they are reused.
      LiquidEqualizer.liquidEqualizer(modifier, color, items, this.enabled, this.width, this.height, this.radius, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
      return Unit.INSTANCE;
   }
}
