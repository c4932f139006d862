/*
 * Captures every argument of a BitmapTitle call so the call can be replayed as a restart lambda
 * that takes a Composer and a changed int. invoke ignores the int it is given. It calls
 * DynamicIslandKt.BitmapTitle again with the stored values and with two flag words derived from
 * the stored ones.
 */
package app.ui.composables;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BitmapTitleComposable implements Function2 {
   public final int index;
   public final String title;
   public final long tint;
   public final Bitmap bitmap;
   public final boolean selected;
   public final Function0 onPrimary;
   public final Function0 onSecondary;
   public final Function0 onTertiary;
   public final Function0 onQuaternary;
   public final boolean enabledFlag;
   public final Function0 onExtra;
   public final boolean visible;
   /**
    * Flag word for the first group of parameters; invoke forces its lowest bit on before
    * normalising it.
    */
   public final int changedBits;
   /**
    * Second flag word, normalised in invoke without the extra bit.
    */
   public final int changedBitsExtra;

   public BitmapTitleComposable(int index, String title, long tint, Bitmap bitmap, boolean selected, Function0 onPrimary, Function0 onSecondary, Function0 onTertiary, Function0 onQuaternary, boolean enabledFlag, Function0 onExtra, boolean visible, int changedBits, int changedBitsExtra) {
      this.index = index;
      this.title = title;
      this.tint = tint;
      this.bitmap = bitmap;
      this.selected = selected;
      this.onPrimary = onPrimary;
      this.onSecondary = onSecondary;
      this.onTertiary = onTertiary;
      this.onQuaternary = onQuaternary;
      this.enabledFlag = enabledFlag;
      this.onExtra = onExtra;
      this.visible = visible;
      this.changedBits = changedBits;
      this.changedBitsExtra = changedBitsExtra;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // OR-ing in 1 sets the lowest flag bit, and updateChangedFlags then normalises the stored
      // bits for the new call; with changedBits 0 the call receives the normalised form of 1.
      int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
      int changedExtra = RecomposeScopeImplKt.updateChangedFlags(this.changedBitsExtra);
      // Argument order must match BitmapTitle, because the two flag words describe the parameters
      // by position.
      DynamicIslandKt.BitmapTitle(this.index, this.title, this.tint, this.bitmap, this.selected, this.onPrimary, this.onSecondary, this.onTertiary, this.onQuaternary, this.enabledFlag, this.onExtra, this.visible, composer, changed, changedExtra);
      return Unit.INSTANCE;
   }
}
