/*
 * Acts as composable content whose caseIndex picks one of four bodies, all sharing one state. Each
 * body follows the same pattern. It skips when the composer allows it and no input changed.
 * Otherwise it remembers a StateToggleAction click handler inside a replace group and passes it to
 * a button. Case 0 renders an IconButton with ToggleIconContent as its icon. Cases 1, 2 and any
 * other index render a TextButton whose content comes from ConfigScreenLambdas, with toggle
 * indices 11, 12 and 13.
 */
package app.ui.composables;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabelContent implements Function2 {
   /**
    * Values 0 to 2 select explicit branches; any other value falls to the default branch.
    */
   public final int caseIndex;
   public final MutableState state;

   public LabelContent(int caseIndex, MutableState state) {
      this.caseIndex = caseIndex;
      this.state = state;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (caseIndex) {
         case 0 : {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            // The low two bits equal to 2 mean no parameter changed, so when the composer can
            // skip, the whole group is reused without running the body.
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Tracing calls are paired: traceEventStart here and traceEventEnd after the
               // button, both only while tracing is active.
               if (ComposerKt.isTraceInProgress())
                  ComposerKt.traceEventStart(206990275, changed, -1,
                        "com.example.liquidisland.ui.composables.AppearanceScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AppearanceScreen.kt:280)");

               // The replace group keyed by this constant scopes the remembered slot, so the
               // handler lookup stays aligned on every recomposition.
               composer.startReplaceGroup(-1274865533);
               Object remembered = composer.rememberedValue();
               Object empty = Composer.Companion.getEmpty();
               MutableState state = this.state;

               // The Empty sentinel marks the first composition at this slot; the handler is
               // created once and stored, so later passes reuse the same instance instead of
               // building a new one.
               if (remembered == empty) {
                  // Index 3 makes the handler invert the Boolean held in state, so each tap flips
                  // it.
                  remembered = new StateToggleAction(3, state);
                  composer.updateRememberedValue(remembered);
               }
               Function0 onClick = (Function0) remembered;
               composer.endReplaceGroup();

               // The icon lambda is remembered under its own key with the same state, so the icon
               // and the click handler work on one value.
               IconButtonKt.IconButton(onClick, null, false, null, null,
                     ComposableLambdaKt.rememberComposableLambda(2057641286, true, new ToggleIconContent(state), composer, 54),
                     composer, 196614, 30);
               if (ComposerKt.isTraceInProgress())
                  ComposerKt.traceEventEnd();
            }

            return Unit.INSTANCE;
         }
         case 1 : {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress())
                  ComposerKt.traceEventStart(233907039, changed, -1,
                        "com.example.liquidisland.ui.composables.ConfigScreen.<anonymous>.<anonymous> (ConfigScreen.kt:268)");

               composer.startReplaceGroup(-543619715);
               Object remembered = composer.rememberedValue();
               if (remembered == Composer.Companion.getEmpty()) {
                  // Index 11 makes the handler set state to null.
                  remembered = new StateToggleAction(11, this.state);
                  composer.updateRememberedValue(remembered);
               }
               Function0 onClick = (Function0) remembered;
               composer.endReplaceGroup();

               // TextButton receives only the click handler, the label lambda, the composer and
               // two flag words; the nulls leave the remaining parameters at their defaults.
               ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ConfigScreenLambdas.TitleLambda, composer, 805306374, 510);
               if (ComposerKt.isTraceInProgress())
                  ComposerKt.traceEventEnd();
            }

            return Unit.INSTANCE;
         }
         case 2 : {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress())
                  ComposerKt.traceEventStart(-719294594, changed, -1,
                        "com.example.liquidisland.ui.composables.ConfigScreen.<anonymous>.<anonymous> (ConfigScreen.kt:297)");

               composer.startReplaceGroup(-543569316);
               Object remembered = composer.rememberedValue();
               if (remembered == Composer.Companion.getEmpty()) {
                  // Index 12 also sets state to null; this case differs from case 1 only in its
                  // keys and its button label.
                  remembered = new StateToggleAction(12, this.state);
                  composer.updateRememberedValue(remembered);
               }
               Function0 onClick = (Function0) remembered;
               composer.endReplaceGroup();

               ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ConfigScreenLambdas.IconLambda, composer, 805306374, 510);
               if (ComposerKt.isTraceInProgress())
                  ComposerKt.traceEventEnd();
            }

            return Unit.INSTANCE;
         }
         default : {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            if ((changed & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               if (ComposerKt.isTraceInProgress())
                  ComposerKt.traceEventStart(1650361206, changed, -1,
                        "com.example.liquidisland.ui.composables.ConfigScreen.<anonymous> (ConfigScreen.kt:322)");

               composer.startReplaceGroup(1451508670);
               Object remembered = composer.rememberedValue();
               if (remembered == Composer.Companion.getEmpty()) {
                  // Index 13 sets state to false rather than null.
                  remembered = new StateToggleAction(13, this.state);
                  composer.updateRememberedValue(remembered);
               }
               Function0 onClick = (Function0) remembered;
               composer.endReplaceGroup();

               ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, ConfigScreenLambdas.LabelLambda, composer, 805306374, 510);
               if (ComposerKt.isTraceInProgress())
                  ComposerKt.traceEventEnd();
            }

            return Unit.INSTANCE;
         }
      }
   }
}
