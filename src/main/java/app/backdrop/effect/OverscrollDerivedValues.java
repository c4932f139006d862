package app.backdrop.effect;

import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.util.MathHelpersKt;

import com.kyant.backdrop.highlight.Highlight;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.kyant.backdrop.shadow.InnerShadow;
import com.kyant.backdrop.shadow.Shadow;

/**
 * Derives values from an OverscrollEffect, selected by caseIndex; case 0 is the release callback,
 * case 1 reads the current offset, and the rest scale visuals by press progress.
 */
public final class OverscrollDerivedValues implements Function0 {

    public final int caseIndex;

    public final OverscrollEffect owner;

    public OverscrollDerivedValues(OverscrollEffect owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                final OverscrollEffect effect = owner;
                // The drag-end callback runs before the effect animation is launched.
                effect.onDragEnd.invoke(effect);
                BuildersKt.launch(effect.animationScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EffectAnimation(effect, null, 1));
                return Unit.INSTANCE;
            case 1:
                return ((Number) owner.offsetAnim.getValue()).floatValue();
            case 2:
                final float progress2 = owner.getPressProgress();
                // The shadow grows with press: progress 0.5 gives a 4 dp radius, 1.0 gives 8 dp.
                return OverscrollGlassValues.shadow(8.0f * progress2, progress2);
            case 3:
                // Scale from 1.0 at rest to 1.2 at full press; progress 0.5 gives 1.1.
                return MathHelpersKt.lerp(1.0f, 1.2f, owner.getPressProgress());
            case 4:
                final float progress4 = owner.getPressProgress();
                return OverscrollGlassValues.highlight(Highlight.Companion.getDefault(), progress4);
            case 5:
                final float progress5 = owner.getPressProgress();
                return OverscrollGlassValues.innerShadow(progress5);
            case 6:
                final float progress6 = owner.getPressProgress();
                return OverscrollGlassValues.highlight(Highlight.Companion.getDefault(), progress6);
            case 7:
                final float progress7 = owner.getPressProgress();
                final Highlight light7 = Highlight.Companion.getAmbient();
                // Width and blur are reduced by 1.5; a 3 dp width becomes 2 dp.
                return OverscrollGlassValues.highlight(light7, 1.5f, progress7);
            case 8:
                final float progress8 = owner.getPressProgress();
                // Same as the default case: half the radius of case 2, so full press gives 4 dp.
                return OverscrollGlassValues.shadow(4.0f * progress8, progress8);
            case 9:
                final float progress9 = owner.getPressProgress();
                final Highlight light9 = Highlight.Companion.getAmbient();
                return OverscrollGlassValues.highlight(light9, 1.5f, progress9);
            default:
                final float progress = owner.getPressProgress();
                return OverscrollGlassValues.shadow(4.0f * progress, progress);
        }
    }
}
