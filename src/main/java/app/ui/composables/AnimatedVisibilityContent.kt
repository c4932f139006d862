/*
 * Shows the charging alert inside an animated-visibility scope, driven by the current value of the
 * shared visibility flag.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun AnimatedVisibilityScope.AnimatedVisibilityContent(
    visibleState: MutableState<Boolean>
) {
    ChargingAlert(showChargingAlert = visibleState.value)
}
