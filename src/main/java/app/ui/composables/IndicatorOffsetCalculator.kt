package app.ui.composables

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import app.backdrop.effect.OverscrollEffect

/**
 * Computes where the tab indicator sits inside a given size. The x position comes from the
 * overscroll offset plus the animated offset, and y is always the vertical centre.
 */
class IndicatorOffsetCalculator(
    @JvmField val alignEnd: Boolean,
    @JvmField val indicatorState: OverscrollEffect,
    @JvmField val indicatorSize: Float,
    @JvmField val animatedOffset: State<*>,
) : (Size, Offset) -> Offset {

    override fun invoke(size: Size, offset: Offset): Offset {
        val position: Float
        if (alignEnd) {
            // Adding 0.5 moves the position to the middle of the indicator. With an offset of 1
            // and a size of 40 the result is 60.
            position = (indicatorState.getOffsetAnim() + 0.5f) * indicatorSize
        } else {
            val offsetAnim = (indicatorState.getOffsetAnim() + 0.5f) * indicatorSize
            // Here the same distance is measured from the right edge: for a width of 300 with the
            // numbers above, x is 240.
            position = size.width - offsetAnim
        }
        // Half the height gives the centre line.
        return Offset((animatedOffset.value as Number).toFloat() + position, size.height / 2.0f)
    }
}
