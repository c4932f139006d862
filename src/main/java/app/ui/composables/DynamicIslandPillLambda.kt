/*
 * Shows one of two island action buttons, picked by variant: 0 gives the primary button, and any
 * other value gives the secondary one.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class DynamicIslandPillLambda(val active: Boolean, val onClick: () -> Unit, val variant: Int) {
    @Composable operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Both branches get the same active flag and click handler.
        when (variant) {
            0 -> IslandActionButton(active, onClick)
            else -> IslandSecondaryActionButton(active, onClick)
        }
    }
}
