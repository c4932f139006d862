/*
 * Wraps the BatteryAlert composable and its four captured arguments in an untyped three-argument
 * function, so it can go where a composable AnimatedVisibilityScope lambda is expected. invoke
 * casts scope, composer and change flags to their real types and runs content with them.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class BatteryAlertLambda(
    val percent: Int,
    val lowPowerMode: Boolean,
    val onToggleLowPowerMode: () -> Unit,
    val onDismiss: () -> Unit
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // A composable AnimatedVisibilityScope lambda is compiled to an (AnimatedVisibilityScope, Composer, Int) function.
        @Suppress("UNCHECKED_CAST")
        (content as (AnimatedVisibilityScope, Composer, Int) -> Unit)(
            scope as AnimatedVisibilityScope,
            composer as Composer,
            (changed as Number).toInt()
        )
        return Unit
    }

    private val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        BatteryAlert(percent, lowPowerMode, onToggleLowPowerMode, onDismiss)
    }
}
