/*
 * Captures the arguments of an IslandSlider call, namely the value, the change and press
 * callbacks, the sizes and the colours, so the call can be replayed as a restart lambda. invoke
 * casts the first argument to a Composer and discards the passed int. It then calls
 * IslandSliderKt.IslandSlider with the stored values and a recomputed flag word.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderComposable implements Function2 {
   /**
    * Holds the slider value at capture time; a replay draws this value, not any later one.
    */
   public final float value;
   public final Function1 onValueChange;
   public final Modifier modifier;
   public final Function0 onPressStart;
   public final Function0 onRelease;
   public final Function0 onCommit;
   public final float trackHeight;
   public final float thumbSize;
   public final long fillColor;
   public final long trackColor;
   public final int changedBits;

   public SliderComposable(float value, Function1 onValueChange, Modifier modifier, Function0 onPressStart, Function0 onRelease, Function0 onCommit, float trackHeight, float thumbSize, long fillColor, long trackColor, int changedBits) {
      this.value = value;
      this.onValueChange = onValueChange;
      this.modifier = modifier;
      this.onPressStart = onPressStart;
      this.onRelease = onRelease;
      this.onCommit = onCommit;
      this.trackHeight = trackHeight;
      this.thumbSize = thumbSize;
      this.fillColor = fillColor;
      this.trackColor = trackColor;
      this.changedBits = changedBits;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Setting bit 0 before updateChangedFlags gives the replay its own flag word derived from
      // the captured one.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      IslandSliderKt.IslandSlider(this.value, this.onValueChange, this.modifier, this.onPressStart, this.onRelease, this.onCommit, this.trackHeight, this.thumbSize, this.fillColor, this.trackColor, composer, changed);
      return Unit.INSTANCE;
   }
}
