/*
 * Renders the island body for a given status inside an animated content scope, so a change of
 * status swaps one content composable for another.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.composables.IslandState

object StatusAnimatedContentLambda {
    // Picks the island content shown for the current status.
    @Composable
    operator fun invoke(scope: AnimatedContentScope, status: IslandState) {
        when (status) {
            IslandState.ALERT -> AlertContent(null)
            IslandState.IDLE -> IdleContent(null)
            IslandState.CHARGING -> ChargingContent(null)
            // Only the active content gets a modifier, adding 6 dp of end padding; the others
            // receive null.
            IslandState.ACTIVE -> ActiveContent(Modifier.padding(end = 6.dp))
        }
    }
}
