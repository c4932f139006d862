package app.ui.composables

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Full set of animation parameters for one preset, together with the
 * icon, color and string resources that describe it.
 */
data class AnimPresetValues(
    val expandStiffness: Float,
    val expandDamping: Float,
    val collapseStiffness: Float,
    val collapseDamping: Float,
    val squashExpand: Float,
    val squashCollapse: Float,
    val squashDuration: Int,
    val cornerStiffness: Float,
    val pressScale: Float,
    val bubbleStiffness: Float,
    val bubbleGap: Float,
    val contentFadeSpeed: Int,
    val icon: ImageVector,
    val color: Color,
    val nameResId: Int,
    val descResId: Int,
)
