/*
 * Replays a presetCard call as a restart lambda. The label, preset values, selection flag,
 * modifier and click handler are captured at construction and passed back on each invoke.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SelectableItemComposable implements Function2 {
   public final String label;
   public final AnimPresetValues item;
   public final boolean selected;
   public final Modifier modifier;
   public final Function0 onClick;
   public final int changedBits;

   public SelectableItemComposable(String label, AnimPresetValues item, boolean selected, Modifier modifier, Function0 onClick, int changedBits) {
      this.label = label;
      this.item = item;
      this.selected = selected;
      this.modifier = modifier;
      this.onClick = onClick;
      this.changedBits = changedBits;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Bit 0 is set on the stored flags before updateChangedFlags normalises them; the int passed
      // to invoke is read and discarded.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      AnimationSettingsScreenKt.presetCard(this.label, this.item, this.selected, this.modifier, this.onClick, composer, changed);
      return Unit.INSTANCE;
   }
}
