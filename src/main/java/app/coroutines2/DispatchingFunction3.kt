/*
 * Routes one Function3 call to one of several callbacks chosen by kind, casting target and the
 * three arguments to match. Kinds 0 and 1 call unlock or release on the target, kind 2 measures a
 * child and lays it out for an OverscrollEffect, and every other kind passes p1 as a Throwable to
 * a one-argument function.
 */
package app.coroutines2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import app.backdrop.effect.OverscrollEffect
import kotlin.math.roundToInt

// kind selects which of the bundled three-argument callbacks runs
class DispatchingFunction3(
    val target: Any,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any> {
    // The waiter argument is not used
    constructor(target: BackgroundColorFactory, waiter: LockWaiter) : this(target, 0)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val self = target as BackgroundColorFactory
                // The owner slot is cleared through the shared updater before unlock runs, and
                // null is passed as the owner to unlock.
                BackgroundColorFactory.ownerUpdater.set(self, null)
                self.unlock(null)
                return Unit
            }
            1 -> {
                val self = target as ClickCallback
                self.release()
                return Unit
            }
            2 -> {
                val self = target as OverscrollEffect
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                val placeable = measurable.measure(constraints)
                val width = constraints.maxWidth.toFloat()
                // The layout width is offsetFraction times maxWidth, rounded: 0.25 with maxWidth
                // 400 gives 100. The height follows the measured child, which sits at the origin.
                val offsetX = (self.offsetFraction * width).roundToInt()
                return scope.layout(offsetX, placeable.height) {
                    placeable.placeRelative(0, 0)
                }
            }
            else -> {
                // p2 and p3 are ignored here, and p1 must be a Throwable or the cast throws.
                val self = target as Function1<Throwable, Any?>
                self.invoke(p1 as Throwable)
                return Unit
            }
        }
    }
}
