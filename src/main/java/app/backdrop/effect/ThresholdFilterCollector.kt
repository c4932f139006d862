/*
 * Passes on only the values that lie within threshold of offsetAnim's current target, and drops
 * all other values.
 */
package app.backdrop.effect

import kotlin.math.abs
import kotlinx.coroutines.flow.FlowCollector

class ThresholdFilterCollector(
    val downstream: FlowCollector<Any?>,
    val owner: OverscrollEffect,
    val threshold: Float,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val v = value as Number
        val target = (owner.offsetAnim.targetValue as Number).toFloat()
        // The comparison is strict, so a value exactly threshold away is dropped.
        if (abs(v.toFloat() - target) < threshold) {
            downstream.emit(value)
        }
    }
}
