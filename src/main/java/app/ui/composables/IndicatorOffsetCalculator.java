/*
 * Computes the centre point of an indicator inside a box of a given size. x follows the indicator
 * state's animated slot, measured from the left edge when alignEnd is true and from the right edge
 * otherwise, plus an extra animated shift. y is the vertical centre. The point is packed into one
 * long for LiquidBottomTabs.boxOffset.
 */
package app.ui.composables;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;

import app.backdrop.effect.OverscrollEffect;

import kotlin.jvm.functions.Function2;

public final class IndicatorOffsetCalculator implements Function2 {
    public final boolean alignEnd;
    public final OverscrollEffect indicatorState;
    public final float indicatorSize;
    public final State animatedOffset;

    public IndicatorOffsetCalculator(boolean alignEnd, OverscrollEffect indicatorState, float indicatorSize, State animatedOffset) {
        this.alignEnd = alignEnd;
        this.indicatorState = indicatorState;
        this.indicatorSize = indicatorSize;
        this.animatedOffset = animatedOffset;
    }

    @Override // Function2.invoke
    public final Object invoke(Object size, Object offset) {
        float position;
        float animatedOffset;
        long packedValue = ((Size) size).getPackedValue();
        if (this.alignEnd) {
            // Gives the centre of slot offsetAnim; with offsetAnim 1 and indicatorSize 40 this is
            // (1 + 0.5) * 40 = 60.
            position = (this.indicatorState.getOffsetAnim() + 0.5f) * this.indicatorSize;
            animatedOffset = LiquidBottomTabs.getAnimatedOffset(this.animatedOffset);
        } else {
            // Width is stored in the upper 32 bits of the packed size
            float width = Float.intBitsToFloat((int) (packedValue >> 32));
            float offsetAnim = (this.indicatorState.getOffsetAnim() + 0.5f) * this.indicatorSize;
            // Mirrors the same centre from the right edge; in a box 300 wide the example above
            // lands at 300 - 60 = 240.
            position = width - offsetAnim;
            animatedOffset = LiquidBottomTabs.getAnimatedOffset(this.animatedOffset);
        }
        float x = animatedOffset + position;
        // Height is the lower 32 bits of the packed size, so a box 56 high gives a centre of 28.
        float centerY = Float.intBitsToFloat((int) (packedValue & 0xffffffffL)) / 2.0f;
        long packedX = Float.floatToRawIntBits(x);
        // x goes in the upper 32 bits and y in the lower, the same layout Size uses. Masking y
        // stops its sign bits from spreading into x.
        return LiquidBottomTabs.boxOffset((Float.floatToRawIntBits(centerY) & 0xffffffffL) | (packedX << 32));
    }
}
