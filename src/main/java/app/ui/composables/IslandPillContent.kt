package app.ui.composables

import android.app.PendingIntent
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Animated music player content of the island pill. */
fun IslandPillContent(
    title: String?,
    subtitle: String?,
    icon: Bitmap?,
    isExpanded: Boolean,
    colorStart: Long,
    colorEnd: Long,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    onCenterClick: () -> Unit,
    onProgressChange: (Float) -> Unit,
    cornerRadius: Float,
    contentIntent: PendingIntent?,
    onClick: () -> Unit,
    isPlaying: MutableState<Boolean>,
    notifications: MutableState<List<*>>,
    showMusic: MutableState<Boolean>,
    showCall: MutableState<Boolean>,
    showTimer: MutableState<Boolean>,
    isVisible: MutableState<Boolean>,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    musicPlayer(
        title ?: "",
        subtitle ?: "",
        icon,
        isPlaying.value,
        isExpanded,
        colorStart,
        colorEnd,
        onLeftClick,
        onRightClick,
        onCenterClick,
        onProgressChange,
        remember { StateAction(16, isPlaying) },
        cornerRadius,
        notifications.value,
        contentIntent,
        onClick,
        showMusic.value,
        showCall.value,
        showTimer.value && isVisible.value,
    )
}
