package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for IslandSlider, keeping every argument of the first call so recomposition
 * replays it with the same values.
 */
public final class SliderComposable implements Function2 {
   public final float offsetX;
   public final Function1 onChange;
   public final Modifier modifier;
   public final Function0 onClickPrimary;
   public final Function0 onClickSecondary;
   public final Function0 onClickTertiary;
   public final float minValue;
   public final float maxValue;
   public final long activeColor;
   public final long inactiveColor;
   public final int changedBits;

   public SliderComposable(float offsetX, Function1 onChange, Modifier modifier, Function0 onClickPrimary, Function0 onClickSecondary, Function0 onClickTertiary, float minValue, float maxValue, long activeColor, long inactiveColor, int changedBits) {
      this.offsetX = offsetX;
      this.onChange = onChange;
      this.modifier = modifier;
      this.onClickPrimary = onClickPrimary;
      this.onClickSecondary = onClickSecondary;
      this.onClickTertiary = onClickTertiary;
      this.minValue = minValue;
      this.maxValue = maxValue;
      this.activeColor = activeColor;
      this.inactiveColor = inactiveColor;
      this.changedBits = changedBits;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      float offsetX = this.offsetX;
      Function1 onChange = this.onChange;
      Modifier modifier = this.modifier;
      Function0 onClickPrimary = this.onClickPrimary;
      Function0 onClickSecondary = this.onClickSecondary;
      Function0 onClickTertiary = this.onClickTertiary;
      float minValue = this.minValue;
      float maxValue = this.maxValue;
      long activeColor = this.activeColor;
      long inactiveColor = this.inactiveColor;
      // Setting bit 0 forces the restarted call to recompose rather than skip.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      // The argument order must match IslandSlider exactly, because the saved changed bits
      // describe parameters by their position.
      IslandSliderKt.IslandSlider(offsetX, onChange, modifier, onClickPrimary, onClickSecondary, onClickTertiary, minValue, maxValue, activeColor, inactiveColor, composer, changed);
      return Unit.INSTANCE;
   }
}
