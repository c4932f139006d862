package app.backdrop.effect;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.util.MathHelpersKt;

import animation.EffectAnimation;

import graphics.shader.Highlight;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import shadow.InnerShadow;
import shadow.Shadow;

/**
 * Derives values from an OverscrollEffect, selected by caseIndex; case 0 is the release callback,
 * case 1 reads the current offset, and the rest scale visuals by pull progress.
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
                final float progress2 = owner.getPullProgress();
                // The shadow grows with pull: progress 0.5 gives a 4 dp radius, 1.0 gives 8 dp.
                return new Shadow(Dp.constructor_impl(Dp.constructor_impl(8.0f) * progress2), progress2, 22);
            case 3:
                // Scale from 1.0 at rest to 1.2 at full pull; progress 0.5 gives 1.1.
                return MathHelpersKt.lerp(1.0f, 1.2f, owner.getPullProgress());
            case 4:
                final float progress4 = owner.getPullProgress();
                return Highlight.copy$default(Highlight.DEFAULT, 0.0f, 0.0f, progress4, 11);
            case 5:
                final float progress5 = owner.getPullProgress();
                return new InnerShadow(0.0f, progress5, 0L, 23);
            case 6:
                final float progress6 = owner.getPullProgress();
                return Highlight.copy$default(Highlight.DEFAULT, 0.0f, 0.0f, progress6, 11);
            case 7:
                final float progress7 = owner.getPullProgress();
                final Highlight light7 = Highlight.LIGHT;
                // Width and blur are reduced by 1.5; a 3 dp width becomes 2 dp.
                return Highlight.copy$default(light7, Dp.constructor_impl(light7.width / 1.5f), Dp.constructor_impl(light7.blurRadius / 1.5f), progress7, 8);
            case 8:
                final float progress8 = owner.getPullProgress();
                // Same as the default case: half the radius of case 2, so full pull gives 4 dp.
                return new Shadow(Dp.constructor_impl(Dp.constructor_impl(4.0f) * progress8), progress8, 22);
            case 9:
                final float progress9 = owner.getPullProgress();
                final Highlight light9 = Highlight.LIGHT;
                return Highlight.copy$default(light9, Dp.constructor_impl(light9.width / 1.5f), Dp.constructor_impl(light9.blurRadius / 1.5f), progress9, 8);
            default:
                final float progress = owner.getPullProgress();
                return new Shadow(Dp.constructor_impl(Dp.constructor_impl(4.0f) * progress), progress, 22);
        }
    }
}
