package app.ui.composables

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** AnimatedVisibility content of the Dynamic Island pill. */
fun DynamicIslandVisibilityContent(
    backgroundColor: Long,
    isExpanded: Boolean,
    count: Int,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onDismiss: () -> Unit,
    visibleState: MutableState<Boolean>,
    showIsland: MutableState<Boolean>,
    showContent: MutableState<Boolean>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val visibilityValue = visibleState.value
    val borderFadeDone = showIsland.value && showContent.value
    IslandPillBody(
        backgroundColor = backgroundColor,
        isExpanded = isExpanded,
        visibilityValue = visibilityValue,
        count = count,
        onClick = onClick,
        onLongClick = onLongClick,
        onDismiss = onDismiss,
        borderFadeDone = borderFadeDone,
    )
}
