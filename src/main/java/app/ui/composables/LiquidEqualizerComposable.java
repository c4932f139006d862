/*
 * Holds the arguments of one liquidEqualizer call so the call can be replayed as a two-argument
 * restart lambda. invoke casts the first argument to a Composer, reads but discards the passed
 * int, and calls LiquidEqualizer.liquidEqualizer with the stored values.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LiquidEqualizerComposable implements Function2 {
   public final Modifier modifier;
   public final long color;
   /**
    * Passed through untouched; this class neither reads nor copies the list, so any change to it
    * before invoke runs is what gets drawn.
    */
   public final List colors;
   public final boolean isPlaying;
   public final float barWidth;
   public final float spacing;
   public final float maxHeight;
   public final int changedBits;

   public LiquidEqualizerComposable(Modifier modifier, long color, List colors, boolean isPlaying, float barWidth, float spacing, float maxHeight, int changedBits) {
      this.modifier = modifier;
      this.color = color;
      this.colors = colors;
      this.isPlaying = isPlaying;
      this.barWidth = barWidth;
      this.spacing = spacing;
      this.maxHeight = maxHeight;
      this.changedBits = changedBits;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // The flag word sets the lowest bit on the stored flags and normalises them, instead of
      // using the discarded int.
      LiquidEqualizer.liquidEqualizer(this.modifier, this.color, this.colors, this.isPlaying, this.barWidth, this.spacing, this.maxHeight, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1));
      return Unit.INSTANCE;
   }
}
