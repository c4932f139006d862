/*
 * Renders a PillActionButton with the given pill id and action as AnimatedVisibilityScope content.
 */
package app.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

@Composable
private fun AnimatedVisibilityScope.AnimatedPillContent(
    pillId: Int,
    action: () -> Unit
) {
    PillActionButton(pillId, action)
}
