/*
 * Places two composable slots either in a centered Column with primary above secondary, or in a
 * vertically centered Row with secondary first. Both branches put spacing dp between the slots.
 * Implementing a composable function of AnimatedVisibilityScope lets an instance be handed as
 * content to APIs that supply that scope.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PrimarySecondaryLayout(
    private val vertical: Boolean,
    private val modifier: Modifier,
    private val spacing: Float,
    private val primaryContent: @Composable () -> Unit,
    private val secondaryContent: @Composable () -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        if (vertical) {
            // The caller's modifier goes straight to the Column, so it sizes and decorates the
            // whole stack.
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(spacing.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    primaryContent()
                    secondaryContent()
                }
            )
        } else {
            // Here the modifier goes on the Box, not the Row; if it makes the Box larger than the
            // Row, the Row sits at its top-start corner.
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart,
                content = {
                    // Horizontal layout shows the secondary content first
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(spacing.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            secondaryContent()
                            primaryContent()
                        }
                    )
                }
            )
        }
    }
}
