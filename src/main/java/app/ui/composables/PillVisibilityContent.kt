/*
 * Turns the pill's settings into content for an animated visibility block and draws it with
 * IslandComponents.PillContent. The three state holders belong to the caller, and each
 * recomposition reads them again, so changing visibleState, iconVisible or textVisible redraws the
 * pill.
 */
package app.ui.composables

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// PillContent used by the island renderer
class PillVisibilityContent(
    private val iconRes: Int,
    private val title: String?,
    private val colorValue: Long,
    private val icon: Bitmap?,
    private val onClick: (() -> Unit)?,
    private val onLongClick: (() -> Unit)?,
    private val onSwipe: (() -> Unit)?,
    private val expanded: Boolean,
    private val onDismiss: (() -> Unit)?,
    private val visibleState: MutableState<Boolean>,
    private val iconVisible: MutableState<Boolean>,
    private val textVisible: MutableState<Boolean>
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // A null title is shown as "Unknown".
        val safeTitle = title ?: "Unknown"
        val showPill = visibleState.value
        // remember keeps one lambda across recompositions, and each call flips visibleState, so
        // true becomes false and a second call gives true again.
        val dismissAction: () -> Unit = remember {
            { visibleState.value = !visibleState.value }
        }

        // Only show text if both icon and text are visible
        val hasText = iconVisible.value && textVisible.value

        // The local toggle is passed as onDismiss, and the constructor's onDismiss, which may be
        // null, is passed separately as onNativeDismiss.
        IslandComponents.PillContent(
            iconRes = iconRes,
            title = safeTitle,
            colorValue = colorValue,
            icon = icon,
            showPill = showPill,
            onDismiss = dismissAction,
            onClick = onClick,
            onLongClick = onLongClick,
            onSwipe = onSwipe,
            expanded = expanded,
            onNativeDismiss = onDismiss,
            hasText = hasText
        )
    }
}
